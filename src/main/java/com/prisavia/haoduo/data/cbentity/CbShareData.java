/*
 * Share payload from the server: a result code plus a title, text, picture address and link. These
 * match the four strings that ShareHelper.shareToQQ takes.
 */
package com.prisavia.haoduo.data.cbentity;

/**
 * 分享数据
 */
public class CbShareData {

	private int result;
	private String title;//标题
	private String content;//内容
	/**
	 * A plain string; no CDN conversion is applied here.
	 */
	private String pic_url;//图片
	private String share_url;//链接

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

}
