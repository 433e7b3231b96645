/*
 * Response holder for a comment list, whose comment_arr items CbCommentData.changeDatas can turn
 * into UiCommentData.
 */
package com.prisavia.haoduo.data.cbdata;

import com.prisavia.haoduo.data.cbentity.CbCommentData;
import java.util.List;

/**
 * 后台返回的评论列表
 */
public class CbCommentArr {

	private List<CbCommentData> comment_arr;

	public List<CbCommentData> getComment_arr() {
		return comment_arr;
	}

	public void setComment_arr(List<CbCommentData> comment_arr) {
		this.comment_arr = comment_arr;
	}

}
