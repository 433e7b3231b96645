/*
 * Each constant carries a fixed tag string returned by getTag: IP_GROUP has "2" and NICE_GROUP has
 * "3".
 */
package com.prisavia.haoduo.data.uidata;

import java.io.Serializable;

/**
 * 专辑列表的种类，值为请求 topiclist 的 ui_tag
 */
public enum TypeData implements Serializable {

	IP_GROUP("2"),
	NICE_GROUP("3");

	private String tag;

	TypeData(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}
}
