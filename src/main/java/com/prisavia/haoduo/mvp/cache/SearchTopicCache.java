/*
 * Pages through topic search results for the query key, asking for each page by user id, key and
 * item offset. The IP_TIME and IP_HOT ranks are offered, but fetchPage sends no rank tag, so
 * switching the rank only reloads the same results from the start. CacheManager.getTopicCacheById
 * creates one per query id.
 */
package com.prisavia.haoduo.mvp.cache;

import com.prisavia.haoduo.api.request.PicRequests;
import com.prisavia.haoduo.data.uidata.RankData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class SearchTopicCache extends RankedCache<String, UiTopicItemData> {
    public SearchTopicCache(String key) {
        super(key);
    }

    @Override
    public List<RankData> getRanks() {
        if (ranks == null)
            ranks = Arrays.asList(RankData.IP_TIME, RankData.IP_HOT);
        return ranks;
    }

    @Override
    public void addItem(UiTopicItemData item) {
        if (null != item) {
            itemsById.put(item.getId(), item);
        }
    }

    @Override
    protected List<UiTopicItemData> fetchPage(int page) throws IOException {
        return PicRequests.searchTopics(getUserId(), getKey(), page * getPageSize());
    }

}
