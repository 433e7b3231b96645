/*
 * Pages through pictures for the new-image key, ranked by NEW_TIME or NEW_HD. A rank whose tag is
 * "3" fetches random pictures instead of an indexed page. When a load fails, the list stored
 * locally under CacheType.NEW_PICS is emitted in place of the error.
 */
package com.prisavia.haoduo.mvp.cache;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.prisavia.haoduo.api.request.PicRequests;
import com.prisavia.haoduo.data.cache.CacheType;
import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.data.uidata.RankData;
import com.prisavia.haoduo.data.uidata.UiPicItemData;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class NewPicCache extends RankedCache<String, UiPicItemData> {
    public NewPicCache(String key) {
        super(key);
    }

    @Override
    public List<RankData> getRanks() {
        if (ranks == null)
            ranks = Arrays.asList(RankData.NEW_TIME, RankData.NEW_HD);
        return ranks;
    }

    /**
     * Only load is wrapped, so any error on the first page falls back to the local list, including
     * the empty-page end signal. That local list is not added to items or itemsById, and
     * loadNextPage called directly still emits its error.
     */
    @Override
    public Observable<List<UiPicItemData>> load(boolean isReload) {
        // 请求出错时改用本地缓存的列表
        return super.load(isReload).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<UiPicItemData>>>() {
            @Override
            public ObservableSource<? extends List<UiPicItemData>> apply(Throwable throwable) {
                return Observable.just(getLocalItems());
            }
        });
    }

    public List<UiPicItemData> getLocalItems() {
        return TopicCache.getInstance().loadCachedList(CacheType.NEW_PICS, UiPicItemData[].class);
    }

    @Override
    protected void addItem(UiPicItemData item) {
        if (null != item) {
            itemsById.put(item.getId(), item);
        }
    }

    @Override
    protected List<UiPicItemData> fetchPage(int page) throws IOException {
        // The random request takes no offset; paging through it stops only when it returns an
        // empty list.
        return getCurrentRank().getTag().equals("3") ? PicRequests.getRandomPics(getUserId())
                : PicRequests.getIndexPics(getUserId(), page * getPageSize(), getCurrentRank().getTag());
    }

}
