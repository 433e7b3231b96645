/*
 * Response holder for a user's detail page: a result code, the user's CbUserData, and two
 * CbPicGroupData lists for the topics the user owns and subscribes to.
 */
package com.prisavia.haoduo.data.cbdata;

import com.prisavia.haoduo.data.cbentity.CbPicGroupData;
import com.prisavia.haoduo.data.cbentity.CbUserData;
import java.util.List;

/**
 * 用户信息详情 {user_data, user_topic_arr, user_collect_topic_arr}
 */
public class CbUserInfoDetail {

	private int result;
	/**
	 * CbUserData.changeData turns this into a UiUserData and returns null when it is null.
	 */
	private CbUserData user_data;
	private List<CbPicGroupData> user_topic_arr;//自己的专辑
	private List<CbPicGroupData> user_collect_topic_arr;//订阅的专辑

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public CbUserData getUser_data() {
		return user_data;
	}

	public void setUser_data(CbUserData user_data) {
		this.user_data = user_data;
	}

	public List<CbPicGroupData> getUser_topic_arr() {
		return user_topic_arr;
	}

	public void setUser_topic_arr(List<CbPicGroupData> user_topic_arr) {
		this.user_topic_arr = user_topic_arr;
	}

	public List<CbPicGroupData> getUser_collect_topic_arr() {
		return user_collect_topic_arr;
	}

	public void setUser_collect_topic_arr(List<CbPicGroupData> user_collect_topic_arr) {
		this.user_collect_topic_arr = user_collect_topic_arr;
	}

}
