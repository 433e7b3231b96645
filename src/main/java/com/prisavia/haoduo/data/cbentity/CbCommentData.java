/*
 * Comment entry from the server, plus static converters into UiCommentData. changeData copies the
 * fields one by one, resolves the avatar through ApiConfig.cdnImageUrl and parses the seconds
 * string to a long. changeDatas maps a whole list.
 */
package com.prisavia.haoduo.data.cbentity;

import com.prisavia.haoduo.api.ApiConfig;
import com.prisavia.haoduo.data.uidata.UiCommentData;
import java.util.ArrayList;
import java.util.List;

/**
 * 后台返回的评论
 */
public class CbCommentData {

	private String user_id;
	private String user_nickname;
	private String user_pic;
	private String comment_msg;//评论内容
	private String comment_time;//评论时间，秒
	private String topic_id;
	private String pic_id;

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

	public String getComment_time() {
		return comment_time;
	}

	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getPic_id() {
		return pic_id;
	}

	public void setPic_id(String pic_id) {
		this.pic_id = pic_id;
	}

	public static UiCommentData changeData(CbCommentData cbData) {
		if (cbData == null) {
			return null;
		}
		UiCommentData data = new UiCommentData();
		data.setUser_id(cbData.getUser_id());
		data.setUser_nickname(cbData.getUser_nickname());
		// The raw avatar goes through cdnImageUrl, unlike CbUserData.changeData, which copies
		// user_pic unchanged.
		data.setUser_pic(ApiConfig.cdnImageUrl(cbData.getUser_pic()));
		data.setComment_msg(cbData.getComment_msg());
		data.setComment_time(toLong(cbData.getComment_time()));
		// pic_id is not copied, since UiCommentData has no such field.
		data.setTopic_id(cbData.getTopic_id());
		return data;
	}

	/**
	 * Any parse failure, including null or text like "12a", yields 0 instead of an exception;
	 * "1500" gives 1500.
	 */
	private static long toLong(String text) {
		try {
			return Long.parseLong(text);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 转换评论列表，null 元素跳过
	 */
	public static List<UiCommentData> changeDatas(List<CbCommentData> cbDatas) {
		// A null input list returns an empty list rather than null.
		List<UiCommentData> list = new ArrayList<>();
		if (cbDatas != null) {
			for (CbCommentData cbData : cbDatas) {
				UiCommentData data = changeData(cbData);
				if (data != null) {
					list.add(data);
				}
			}
		}
		return list;
	}

}
