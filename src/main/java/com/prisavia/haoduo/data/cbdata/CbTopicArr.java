/*
 * Response holder for a list of topics as CbPicGroupData, with only a getter and setter for
 * topic_arr.
 */
package com.prisavia.haoduo.data.cbdata;

import com.prisavia.haoduo.data.cbentity.CbPicGroupData;
import java.util.List;

/**
 * 后台返回的专辑列表
 */
public class CbTopicArr {

	private List<CbPicGroupData> topic_arr;

	public List<CbPicGroupData> getTopic_arr() {
		return topic_arr;
	}

	public void setTopic_arr(List<CbPicGroupData> topic_arr) {
		this.topic_arr = topic_arr;
	}

}
