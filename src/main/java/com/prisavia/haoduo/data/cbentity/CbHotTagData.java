/*
 * One hot tag, holding just its text in str_tag.
 */
package com.prisavia.haoduo.data.cbentity;

/**
 * 热门标签
 */
public class CbHotTagData {

	private String str_tag;//标签

	public String getStr_tag() {
		return str_tag;
	}

	public void setStr_tag(String str_tag) {
		this.str_tag = str_tag;
	}

}
