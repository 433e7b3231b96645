/*
 * Holds the share content for five targets: QQ friends, QQ Zone, WeChat friends, WeChat moments
 * and Weibo. Each target uses four string fields: text, description, link and picture link. A
 * separate copy_url holds the text copied when a link is clicked. There are also three static QQ
 * defaults shared by the whole app, independent of any instance. Instance fields start as null,
 * and no getter substitutes a default, so callers must handle unset values.
 */
package com.prisavia.haoduo.data.uidata;

/**
 * 分享的数据
 */
public class UiShareData {


	/**
	 * Public, static and not final, so any code can reassign these values, and the change is seen
	 * everywhere in the process.
	 */
	public static String m_QQContent ="这个app里面有很多很多动漫图片，推荐给你一起用!";
	/**
	 * Fixed download link string used as the QQ share default.
	 */
	public static String m_QQUrlHttp = "http://a.app.qq.com/o/simple.jsp?pkgname=com.prisavia.everyimage";
	/**
	 * Built once when the class is first loaded. It uses the system property stub.server if it is
	 * set, otherwise the given default host, then appends the image path. Changing the property
	 * afterwards does not update this value.
	 */
	public static String m_QQHeadUrl = System.getProperty("stub.server", "http://images.example") + "/Public/Images/hezuo/dongman.png";

	/**
	 * QQ friend share fields; the other four targets below repeat this txt, desc, url, pic_url
	 * pattern.
	 */
	private String qq_friend_share_txt;
	private String qq_friend_share_desc; //qq好友分享文备注信息
	private String qq_friend_share_url;
	private String qq_friend_share_pic_url;

	/**
	 * QQ Zone share fields.
	 */
	private String qzone_share_txt;
	private String qzone_share_desc;//qq空间分享文备注信息
	private String qzone_share_url;
	private String qzone_share_pic_url;

	/**
	 * WeChat friend share fields.
	 */
	private String weixin_friend_share_txt;
	private String weixin_friend_share_desc;//微信好友分享文备注信息
	private String weixin_friend_share_url;
	private String weixin_friend_share_pic_url;

	/**
	 * WeChat moments share fields.
	 */
	private String weixin_share_txt;
	private String weixin_share_desc;//微信圈分享文备注信息
	private String weixin_share_url;
	private String weixin_share_pic_url;

	/**
	 * Weibo share fields.
	 */
	private String weibo_share_txt;
	private String weibo_share_desc;//新浪分享文备注信息
	private String weibo_share_url;
	private String weibo_share_pic_url;

	private String copy_url;//点击链接后复制的文字内容

	/**
	 * Returns whatever was last set, or null if nothing was.
	 */
	public String getCopy_url() {
		return copy_url;
	}

	public void setCopy_url(String copy_url) {
		this.copy_url = copy_url;
	}


	public String getWeibo_share_txt() {
		return weibo_share_txt;
	}

	public void setWeibo_share_txt(String weibo_share_txt) {
		this.weibo_share_txt = weibo_share_txt;
	}

	public String getWeibo_share_desc() {
		return weibo_share_desc;
	}

	public void setWeibo_share_desc(String weibo_share_desc) {
		this.weibo_share_desc = weibo_share_desc;
	}

	public String getWeibo_share_url() {
		return weibo_share_url;
	}

	public void setWeibo_share_url(String weibo_share_url) {
		this.weibo_share_url = weibo_share_url;
	}

	public String getWeibo_share_pic_url() {
		return weibo_share_pic_url;
	}

	public void setWeibo_share_pic_url(String weibo_share_pic_url) {
		this.weibo_share_pic_url = weibo_share_pic_url;
	}

	public String getWeixin_friend_share_txt() {
		return weixin_friend_share_txt;
	}

	public void setWeixin_friend_share_txt(String weixin_friend_share_txt) {
		this.weixin_friend_share_txt = weixin_friend_share_txt;
	}

	public String getWeixin_friend_share_desc() {
		return weixin_friend_share_desc;
	}

	public void setWeixin_friend_share_desc(String weixin_friend_share_desc) {
		this.weixin_friend_share_desc = weixin_friend_share_desc;
	}

	public String getWeixin_friend_share_url() {
		return weixin_friend_share_url;
	}

	public void setWeixin_friend_share_url(String weixin_friend_share_url) {
		this.weixin_friend_share_url = weixin_friend_share_url;
	}

	public String getWeixin_friend_share_pic_url() {
		return weixin_friend_share_pic_url;
	}

	public void setWeixin_friend_share_pic_url(String weixin_friend_share_pic_url) {
		this.weixin_friend_share_pic_url = weixin_friend_share_pic_url;
	}

	public String getWeixin_share_txt() {
		return weixin_share_txt;
	}

	public void setWeixin_share_txt(String weixin_share_txt) {
		this.weixin_share_txt = weixin_share_txt;
	}

	public String getWeixin_share_desc() {
		return weixin_share_desc;
	}

	public void setWeixin_share_desc(String weixin_share_desc) {
		this.weixin_share_desc = weixin_share_desc;
	}

	public String getWeixin_share_url() {
		return weixin_share_url;
	}

	public void setWeixin_share_url(String weixin_share_url) {
		this.weixin_share_url = weixin_share_url;
	}

	public String getWeixin_share_pic_url() {
		return weixin_share_pic_url;
	}

	public void setWeixin_share_pic_url(String weixin_share_pic_url) {
		this.weixin_share_pic_url = weixin_share_pic_url;
	}

	public String getQq_friend_share_txt() {
		return qq_friend_share_txt;
	}

	public void setQq_friend_share_txt(String qq_friend_share_txt) {
		this.qq_friend_share_txt = qq_friend_share_txt;
	}

	public String getQq_friend_share_desc() {
		return qq_friend_share_desc;
	}

	public void setQq_friend_share_desc(String qq_friend_share_desc) {
		this.qq_friend_share_desc = qq_friend_share_desc;
	}

	public String getQq_friend_share_url() {
		return qq_friend_share_url;
	}

	public void setQq_friend_share_url(String qq_friend_share_url) {
		this.qq_friend_share_url = qq_friend_share_url;
	}

	public String getQq_friend_share_pic_url() {
		return qq_friend_share_pic_url;
	}

	public void setQq_friend_share_pic_url(String qq_friend_share_pic_url) {
		this.qq_friend_share_pic_url = qq_friend_share_pic_url;
	}

	public String getQzone_share_txt() {
		return qzone_share_txt;
	}

	public void setQzone_share_txt(String qzone_share_txt) {
		this.qzone_share_txt = qzone_share_txt;
	}

	public String getQzone_share_desc() {
		return qzone_share_desc;
	}

	public void setQzone_share_desc(String qzone_share_desc) {
		this.qzone_share_desc = qzone_share_desc;
	}

	public String getQzone_share_url() {
		return qzone_share_url;
	}

	public void setQzone_share_url(String qzone_share_url) {
		this.qzone_share_url = qzone_share_url;
	}

	public String getQzone_share_pic_url() {
		return qzone_share_pic_url;
	}

	public void setQzone_share_pic_url(String qzone_share_pic_url) {
		this.qzone_share_pic_url = qzone_share_pic_url;
	}
}
