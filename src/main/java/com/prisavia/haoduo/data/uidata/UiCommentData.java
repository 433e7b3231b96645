/*
 * Comment data for display, filled by CbCommentData.changeData. Fields start as empty strings and
 * 0, but the setters accept null, so a missing server value can replace a default.
 */
package com.prisavia.haoduo.data.uidata;

/**
 * 评论数据单元
 */
public class UiCommentData {

	private String user_id = "";
	private String user_nickname = "";
	private String user_pic = "";
	private String comment_msg = "";//评论内容
	/**
	 * Holds the parsed seconds value; it is 0 when the server text was missing or not a number.
	 */
	private long comment_time = 0;//评论时间
	private String topic_id = "";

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

	public String getComment_msg() {
		return comment_msg;
	}

	public void setComment_msg(String comment_msg) {
		this.comment_msg = comment_msg;
	}

	public long getComment_time() {
		return comment_time;
	}

	public void setComment_time(long comment_time) {
		this.comment_time = comment_time;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

}
