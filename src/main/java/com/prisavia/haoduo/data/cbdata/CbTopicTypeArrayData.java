/*
 * One group of topics sharing an initial letter: a_z holds the letter and topic_arr holds the
 * CbPicGroupData entries in that group.
 */
package com.prisavia.haoduo.data.cbdata;

import com.prisavia.haoduo.data.cbentity.CbPicGroupData;
import java.util.List;

/**
 * 按首字母分组的专辑
 */
public class CbTopicTypeArrayData {

	private String a_z;//首字母
	private List<CbPicGroupData> topic_arr;

	public String getA_z() {
		return a_z;
	}

	public void setA_z(String a_z) {
		this.a_z = a_z;
	}

	public List<CbPicGroupData> getTopic_arr() {
		return topic_arr;
	}

	public void setTopic_arr(List<CbPicGroupData> topic_arr) {
		this.topic_arr = topic_arr;
	}

}
