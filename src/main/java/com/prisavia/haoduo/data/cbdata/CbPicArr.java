/*
 * Wraps the server's picture list in the single field pic_arr, with a plain getter and setter and
 * a toString that prints the list.
 */
package com.prisavia.haoduo.data.cbdata;

import com.prisavia.haoduo.data.cbentity.CbSinglePicData;

import java.util.List;

/**
 * 后台返回的图片列表
 */
public class CbPicArr {

	private List<CbSinglePicData> pic_arr;

	public List<CbSinglePicData> getPic_arr() {
		return pic_arr;
	}

	public void setPic_arr(List<CbSinglePicData> pic_arr) {
		this.pic_arr = pic_arr;
	}

	@Override
	public String toString() {
		return "CbPicArr{" +
				"pic_arr=" + pic_arr +
				'}';
	}
}
