/*
 * Holds only the result code returned after feedback is submitted.
 */
package com.prisavia.haoduo.data.cbentity;

/**
 * 提交反馈的返回
 */
public class CbFeedbackData {

	private int result;//1 成功

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

}
