/*
 * Generic response for calls that return nothing but a result code.
 */
package com.prisavia.haoduo.data.cbentity;

/**
 * 后台返回的通用结果 {result:1}
 */
public class CbResult {

	private int result;//1 成功

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

}
