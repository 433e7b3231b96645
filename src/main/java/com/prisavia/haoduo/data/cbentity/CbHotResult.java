/*
 * Result of a like request: a result code and an is_hot flag, stored as plain ints with no
 * conversion.
 */
package com.prisavia.haoduo.data.cbentity;

/**
 * 点赞的返回 {result, is_hot}
 */
public class CbHotResult {

	private int result;//1 成功
	private int is_hot;//是否已赞

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(int is_hot) {
		this.is_hot = is_hot;
	}

}
