/*
 * Provides the picture list for one topic: the presenter keeps the topic given at construction and
 * hands the base presenter CacheManager's cache for it as the data source. All other list
 * behaviour comes from KeyedListPresenter.
 */
package com.prisavia.haoduo.mvp.browerimages;

import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.mvp.cache.CacheManager;
import com.prisavia.haoduo.mvp.cache.RankedCache;
import com.prisavia.haoduo.mvp.presenter.list.KeyedListContract;
import com.prisavia.haoduo.mvp.presenter.list.KeyedListPresenter;

public class TopicPicPresenter extends KeyedListPresenter<String, UiPicItemData, KeyedListContract.KeyedListView<UiPicItemData>>{

    /**
     * Fixed per presenter; it decides which topic cache getDataSource returns.
     */
    private UiTopicItemData topic;

    public TopicPicPresenter(KeyedListContract.KeyedListView<UiPicItemData> view, UiTopicItemData topic) {
        super(view);
        this.topic = topic;
    }

    @Override
    public RankedCache<String, UiPicItemData> getDataSource() {
        return CacheManager.getInstance().getTopicCache(topic);
    }
}
