/*
 * Presenter for a topic list that holds no list data itself. Each call looks up the category cache
 * for its CacheType in the CacheManager singleton, so the ranks and the current rank live in that
 * cache until release removes it. Paging comes from KeyedListPresenter, which reads its data
 * through getDataSource.
 */
package com.prisavia.haoduo.mvp.topics;

import com.prisavia.haoduo.data.cache.CacheType;
import com.prisavia.haoduo.data.uidata.RankData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.mvp.presenter.list.KeyedListPresenter;
import com.prisavia.haoduo.mvp.picgroupimages.PicGroupContracts;
import com.prisavia.haoduo.mvp.cache.CacheManager;
import com.prisavia.haoduo.mvp.cache.RankedCache;

import java.util.List;

public class TopicsPresenter extends KeyedListPresenter<String, UiTopicItemData, PicGroupContracts.PagedPicGroupView<UiTopicItemData>> implements PicGroupContracts.PicGroupView<String, UiTopicItemData> {


    private CacheType topicType;

    public TopicsPresenter(PicGroupContracts.PagedPicGroupView<UiTopicItemData> view,CacheType cacheType) {
        super(view);
        this.topicType = cacheType;
    }

    @Override
    public void release() {
        super.release();
        clearCache();
    }

    public List<RankData> getRankList(){
        return getDataSource().getRanks();
    }
    public RankData getRank(){
        return getDataSource().getCurrentRank();
    }

    /**
     * Returns true only when the cache accepts the given rank as current; the fragments take true
     * as permission to start a refresh.
     */
    public boolean canLoadMore(RankData rankData) {
        //尝试设置等级
        return getDataSource().trySetCurrentRank(rankData);//为true时可刷新
    }

    public void clearCache() {
        CacheManager.getInstance().removeCategoryCache(topicType);
    }

    @Override
    public RankedCache<String, UiTopicItemData> getDataSource() {
        return CacheManager.getInstance().getCategoryCacheByType(topicType);
    }

}
