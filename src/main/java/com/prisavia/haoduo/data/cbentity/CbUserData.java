/*
 * Server-side user record (id, nickname, avatar, signature, balance). Its static changeData copies
 * each field into a new UiUserData, and CbUserLoginData extends this class and reuses that method.
 */
package com.prisavia.haoduo.data.cbentity;

import com.prisavia.haoduo.data.uidata.UiUserData;

/**
 * 后台返回的用户数据
 */
public class CbUserData {

	private String user_id;//用户id
	private String user_nickname;//昵称
	private String user_pic;//头像
	private String user_sign;//签名
	/**
	 * An int, copied straight to UiUserData.setUser_money.
	 */
	private int user_money;//余额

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
	 * 转换成界面用的用户数据
	 */
	public static UiUserData changeData(CbUserData cbUserData) {
		// A null input gives null, so callers must handle a missing user.
		if (cbUserData == null) {
			return null;
		}
		UiUserData data = new UiUserData();
		data.setUser_id(cbUserData.getUser_id());
		data.setUser_nickname(cbUserData.getUser_nickname());
		// The avatar is copied as is, with no cdnImageUrl call as in CbCommentData.
		data.setUser_pic(cbUserData.getUser_pic());
		data.setUser_sign(cbUserData.getUser_sign());
		data.setUser_money(cbUserData.getUser_money());
		return data;
	}

}
