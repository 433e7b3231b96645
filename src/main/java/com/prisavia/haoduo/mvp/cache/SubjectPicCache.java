/*
 * Pages through the pictures of one subject key through PicRequests.searchPics and has no sort
 * orders. getRanks throws, so getCurrentRank throws, and so does trySetCurrentRank when given a
 * non-null rank. switchRank is overridden to fail with ErrorCodeException code 3 without calling
 * them. Loading still works because fetchPage never reads the rank.
 */
package com.prisavia.haoduo.mvp.cache;

import io.reactivex.Observable;

import com.prisavia.haoduo.api.request.PicRequests;
import com.prisavia.haoduo.async.ErrorCodeException;
import com.prisavia.haoduo.data.uidata.RankData;
import com.prisavia.haoduo.data.uidata.UiPicItemData;

import java.io.IOException;
import java.util.List;

public class SubjectPicCache extends RankedCache<String, UiPicItemData> {
    public SubjectPicCache(String key) {
        super(key);
    }

    @Override
    @Deprecated
    public List<RankData> getRanks() {
        throw new RuntimeException("NO SUPPORT_RANK");
    }

    @Override
    public Observable<List<UiPicItemData>> switchRank(RankData rank) {
        return Observable.error(new ErrorCodeException("SUPPORT_RANK", 3));
    }

    @Override
    public void addItem(UiPicItemData item) {
        if (null != item) {
            itemsById.put(item.getId(), item);
        }
    }

    @Override
    protected List<UiPicItemData> fetchPage(int page) throws IOException {
        return PicRequests.searchPics(getUserId(), getKey(), page * getPageSize());
    }

}
