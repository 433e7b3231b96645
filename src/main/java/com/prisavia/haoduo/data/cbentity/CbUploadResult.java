/*
 * Response to uploading picture info, returning a result code and the pic_upload_id string for
 * that upload.
 */
package com.prisavia.haoduo.data.cbentity;

/**
 * 上传图片信息的返回 {pic_upload_id}
 */
public class CbUploadResult {

	private int result;//1 成功
	private String pic_upload_id;//上传编号

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getPic_upload_id() {
		return pic_upload_id;
	}

	public void setPic_upload_id(String pic_upload_id) {
		this.pic_upload_id = pic_upload_id;
	}

}
