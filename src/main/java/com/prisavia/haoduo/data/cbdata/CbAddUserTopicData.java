/*
 * Response holder for creating a topic, carrying a result code and topic_arr.
 */
package com.prisavia.haoduo.data.cbdata;

import com.prisavia.haoduo.data.cbentity.CbPicGroupData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import java.util.ArrayList;
import java.util.List;

/**
 * 新建专辑的返回 {topic_arr}
 */
public class CbAddUserTopicData {

	private int result;
	private List<CbPicGroupData> topic_arr;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<CbPicGroupData> getTopic_arr() {
		return topic_arr;
	}

	public void setTopic_arr(List<CbPicGroupData> topic_arr) {
		this.topic_arr = topic_arr;
	}

	/**
	 * 转换成专辑列表
	 */
	public static ArrayList<UiTopicItemData> changeToPicBagDatas(List<CbPicGroupData> topic_arr) {
		// This method is static, so it reads no instance field; the list to convert must be passed
		// in, and the work is delegated to CbPicGroupData.changeToPicBagDatas.
		return CbPicGroupData.changeToPicBagDatas(topic_arr);
	}

}
