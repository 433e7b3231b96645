/*
 * One row of the contribution ranking: the user's id, nickname and avatar, plus a hot score stored
 * as a long.
 */
package com.prisavia.haoduo.data.cbentity;

/**
 * 图片贡献排行
 */
public class CbPicHotRankData {

	private String user_id;
	private String user_nickname;
	/**
	 * Stored as received; nothing here passes it through cdnImageUrl as CbCommentData.changeData
	 * does.
	 */
	private String user_pic;
	private long hot;//热度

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

	public long getHot() {
		return hot;
	}

	public void setHot(long hot) {
		this.hot = hot;
	}

}
