/*
 * Third-party login response holding a result code, user_id and oacg_user_id. Unlike
 * CbUserLoginData, it has no conversion to UiUserData.
 */
package com.prisavia.haoduo.data.cbentity;

/**
 * 第三方登录的返回 {result, user_id, oacg_user_id}
 */
public class CbOacgLoginData {

	private int result;
	private String user_id;//用户id
	private String oacg_user_id;//账号中心id

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getOacg_user_id() {
		return oacg_user_id;
	}

	public void setOacg_user_id(String oacg_user_id) {
		this.oacg_user_id = oacg_user_id;
	}

}
