/*
 * Rank list, current selection and a selection check that each picture tab exposes to
 * PicTabsFragment.
 */
package com.prisavia.haoduo.mvp.main;

import com.prisavia.haoduo.data.uidata.RankData;

import java.util.List;

public interface RankDataSource {

    List<RankData> getRankList();

    RankData getSelectedRank();

    boolean canSelect(RankData rankData);
}
