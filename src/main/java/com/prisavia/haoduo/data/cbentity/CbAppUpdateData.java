/*
 * Version check response with a result code, two int flags for an update prompt and a
 * channel-owned prompt, the update text and the download address.
 */
package com.prisavia.haoduo.data.cbentity;

/**
 * 版本检查的返回
 */
public class CbAppUpdateData {

	/**
	 * Plain storage only; no method here reads these values.
	 */
	private int result;
	private int is_alert;//1 提示更新
	private int is_channel_alert;//1 渠道自己提示
	private String content;//更新内容
	private String version_download_url;//下载地址

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getIs_alert() {
		return is_alert;
	}

	public void setIs_alert(int is_alert) {
		this.is_alert = is_alert;
	}

	public int getIs_channel_alert() {
		return is_channel_alert;
	}

	public void setIs_channel_alert(int is_channel_alert) {
		this.is_channel_alert = is_channel_alert;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getVersion_download_url() {
		return version_download_url;
	}

	public void setVersion_download_url(String version_download_url) {
		this.version_download_url = version_download_url;
	}

}
