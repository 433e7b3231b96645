/*
 * Response to changing a topic's cover image: a result code and, in new_head_url, the address of
 * the new cover.
 */
package com.prisavia.haoduo.data.cbentity;

/**
 * 修改专辑封面的返回 {new_head_url}
 */
public class CbTopicHeaderPicData {

	private int result;//1 成功
	private String new_head_url;//新的封面地址

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getNew_head_url() {
		return new_head_url;
	}

	public void setNew_head_url(String new_head_url) {
		this.new_head_url = new_head_url;
	}

}
