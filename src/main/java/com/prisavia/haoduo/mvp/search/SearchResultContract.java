/*
 * Pairs the category page view, which receives topic groups, tag titles and hot picture groups,
 * with a presenter that searches by key.
 */
package com.prisavia.haoduo.mvp.search;

import com.prisavia.haoduo.data.cbdata.CbTopicTypeArrayData;
import com.prisavia.haoduo.data.cbentity.CbPicGroupData;
import com.prisavia.haoduo.mvp.base.ContentView;
import com.prisavia.haoduo.mvp.base.DataView;

import java.util.List;

/**
 * 搜索结果分类页面MVP契约
 */

public interface SearchResultContract {
    interface ResultView extends DataView<ResultPresenter> {
        void resetData(List<CbTopicTypeArrayData> topicList, List<String> titles, List<CbPicGroupData> hotPics);
    }

    interface ResultPresenter extends ContentView {
        void search(String keyName);

    }
}
