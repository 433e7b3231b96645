/*
 * Rank-list sort choices, each pairing a tag string with a display label; the NEW_ and IP_ groups
 * reuse tags 1 to 3.
 */
package com.prisavia.haoduo.data.uidata;

import java.io.Serializable;

/**
 * 排行版数据
 */
public enum  RankData  implements Serializable{
	NEW_HOT("1","人气"),
	NEW_TIME("2","最新"),
	NEW_HD("3","高清"),
	IP_HOT("1","人气"),
	IP_TIME("2","最新"),
	IP_SUBCRIBE("3","订阅"),;


	private RankData(String tag,String text) {
		this.tag = tag;
		this.text = text;
	}

	/**
	 * These defaults run before the constructor body, which always replaces them.
	 */
	private String tag = "1";
	private String text = "";

	public String getTag() {
		return tag;
	}

	public String getText() {
		return text;
	}
}
