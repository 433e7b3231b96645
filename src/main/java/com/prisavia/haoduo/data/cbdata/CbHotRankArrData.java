/*
 * Response holder for the contribution ranking, a list of CbPicHotRankData entries held in
 * ip_pic_hot_rank_arr.
 */
package com.prisavia.haoduo.data.cbdata;

import com.prisavia.haoduo.data.cbentity.CbPicHotRankData;
import java.util.List;

/**
 * 贡献排行列表
 */
public class CbHotRankArrData {

	private List<CbPicHotRankData> ip_pic_hot_rank_arr;

	public List<CbPicHotRankData> getIp_pic_hot_rank_arr() {
		return ip_pic_hot_rank_arr;
	}

	public void setIp_pic_hot_rank_arr(List<CbPicHotRankData> ip_pic_hot_rank_arr) {
		this.ip_pic_hot_rank_arr = ip_pic_hot_rank_arr;
	}

}
