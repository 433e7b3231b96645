/*
 * Supplies topic-result pages for one search term from a RankedCache that CacheManager holds under
 * that term. KeyedListPresenter reads it through getDataSource. On release the presenter finishes
 * the base release and then removes the cache entry for that term.
 */
package com.prisavia.haoduo.mvp.search;

import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.mvp.cache.CacheManager;
import com.prisavia.haoduo.mvp.cache.RankedCache;
import com.prisavia.haoduo.mvp.presenter.list.KeyedListContract;
import com.prisavia.haoduo.mvp.presenter.list.KeyedListPresenter;

public class SearchTopicPresenter extends KeyedListPresenter<String, UiTopicItemData,
        KeyedListContract.KeyedListView<UiTopicItemData>> {

    private String key;

    public SearchTopicPresenter(KeyedListContract.KeyedListView view, String key) {
        super(view);
        this.key = key;
    }

    @Override
    public void release() {
        super.release();
        // Removal happens after the base release, so the cache is dropped only once the base
        // cleanup is done.
        CacheManager.getInstance().removeTopicCacheById(this.key);
    }

    @Override
    public RankedCache<String, UiTopicItemData> getDataSource() {
        return CacheManager.getInstance().getTopicCacheById(this.key);
    }
}
