/*
 * Holds one user's id, nickname, avatar, signature, balance and login type, each starting as an
 * empty string or zero. clone copies all six fields from another instance and reports whether any
 * of them differed, and getId is a second accessor for the same id.
 */
package com.prisavia.haoduo.data.uidata;

/**
 * 用户数据单元，以 JSON 保存在 HD_SP 里
 */
public class UiUserData {

	/**
	 * The String fields start as empty strings, so getters return non-null values until a setter
	 * stores null.
	 */
	private String user_id = "";//用户id
	private String user_nickname = "";//昵称
	private String user_pic = "";//头像
	private String user_sign = "";//签名
	private int user_money = 0;//余额
	private String login_type = "";//登录方式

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

	public String getLogin_type() {
		return login_type;
	}

	public void setLogin_type(String login_type) {
		this.login_type = login_type;
	}

	/**
	 * 用户id
	 */
	public String getId() {
		return user_id;
	}

	/**
	 * 复制另一个用户的数据，有变化时返回 true
	 */
	public boolean clone(UiUserData u) {
		// A null source, or copying from itself, leaves every field as it is and reports no
		// change.
		if (u == null || u == this) {
			return false;
		}
		// The comparison must run before the assignments below, because afterwards every field
		// would already match. For example, a balance of 10 against a source's 20 makes changed
		// true even when all text fields agree.
		boolean changed = !equalsText(user_id, u.user_id) || !equalsText(user_nickname, u.user_nickname)
				|| !equalsText(user_pic, u.user_pic) || !equalsText(user_sign, u.user_sign)
				|| user_money != u.user_money || !equalsText(login_type, u.login_type);
		user_id = u.user_id;
		user_nickname = u.user_nickname;
		user_pic = u.user_pic;
		user_sign = u.user_sign;
		user_money = u.user_money;
		login_type = u.login_type;
		return changed;
	}

	/**
	 * Compares text while tolerating null: two nulls count as equal, but null against an empty
	 * string does not.
	 */
	private static boolean equalsText(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

}
