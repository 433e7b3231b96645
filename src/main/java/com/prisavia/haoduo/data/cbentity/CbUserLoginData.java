/*
 * Phone login response: the inherited user fields plus a result code.
 */
package com.prisavia.haoduo.data.cbentity;

import com.prisavia.haoduo.data.uidata.UiUserData;

/**
 * 手机号登录的返回：用户数据加结果码
 */
public class CbUserLoginData extends CbUserData {

	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * 转换成界面用的用户数据，登录失败时为 null
	 */
	public static UiUserData changeData(CbUserLoginData cbData) {
		// Any result other than 1, such as 0, returns null before any field is copied.
		if (cbData == null || cbData.getResult() != 1) {
			return null;
		}
		return CbUserData.changeData(cbData);
	}

}
