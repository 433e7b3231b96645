/*
 * Response holder wrapping the list of hot tags, each a CbHotTagData holding one tag string.
 */
package com.prisavia.haoduo.data.cbdata;

import com.prisavia.haoduo.data.cbentity.CbHotTagData;
import java.util.List;

/**
 * 热门标签列表
 */
public class CbHotTagArrData {

	private List<CbHotTagData> tag_arr;

	public List<CbHotTagData> getTag_arr() {
		return tag_arr;
	}

	public void setTag_arr(List<CbHotTagData> tag_arr) {
		this.tag_arr = tag_arr;
	}

}
