package com.prisavia.haoduo.data.cbentity;

import com.prisavia.haoduo.data.uidata.UiUserData;

/**
 * 手机号登录的返回
 */
public class CbUserLoginData {

	private int result;
	private String user_id;//用户id
	private String user_nickname;//昵称
	private String user_pic;//头像
	private String user_sign;//签名
	private int user_money;//余额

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

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getUser_pic() {
		return user_pic;
	}

	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}

	public String getUser_sign() {
		return user_sign;
	}

	public void setUser_sign(String user_sign) {
		this.user_sign = user_sign;
	}

	public int getUser_money() {
		return user_money;
	}

	public void setUser_money(int user_money) {
		this.user_money = user_money;
	}

	/**
	 * 转换成界面用的用户数据，登录失败时为 null
	 */
	public static UiUserData changeData(CbUserLoginData cbData) {
		if (cbData == null || cbData.getResult() != 1) {
			return null;
		}
		UiUserData data = new UiUserData();
		data.setUser_id(cbData.getUser_id());
		data.setUser_nickname(cbData.getUser_nickname());
		data.setUser_pic(cbData.getUser_pic());
		data.setUser_sign(cbData.getUser_sign());
		data.setUser_money(cbData.getUser_money());
		return data;
	}

}
