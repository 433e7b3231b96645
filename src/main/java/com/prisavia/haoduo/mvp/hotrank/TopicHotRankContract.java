/*
 * Pairs the ranking screen with its presenter: the presenter loads a topic's ranking by id, and
 * the view receives the list through resetDatas.
 */
package com.prisavia.haoduo.mvp.hotrank;

import com.prisavia.haoduo.data.cbentity.CbPicHotRankData;
import com.prisavia.haoduo.mvp.base.ContentView;
import com.prisavia.haoduo.mvp.base.DataView;

import java.util.List;

public interface TopicHotRankContract {

    interface TopicHotRankView extends DataView<TopicHotRankPresenter> {

        void resetDatas(List<CbPicHotRankData> cbPicHotRankDatas);
    }

    interface TopicHotRankPresenter extends ContentView {

        void loadRankList(String topic_id);
    }
}
