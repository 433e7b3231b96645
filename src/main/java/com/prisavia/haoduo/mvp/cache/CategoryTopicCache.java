/*
 * Pages through the topics of one category. The category code, as a string, is the cache key, and
 * it is sent with the current rank's tag and an item offset to PicRequests.getTopics. Two ranks
 * are offered, and a fresh cache uses IP_TIME.
 */
package com.prisavia.haoduo.mvp.cache;

import com.prisavia.haoduo.api.request.PicRequests;
import com.prisavia.haoduo.data.cache.CacheType;
import com.prisavia.haoduo.data.uidata.RankData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.beltetec.lib.util.LibUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class CategoryTopicCache extends RankedCache<String, UiTopicItemData> {
    private CacheType category;

    public CategoryTopicCache(CacheType category) {
        super(LibUtils.toStringOrDefault(category.getCode(), ""));
        this.category = category;
    }

    @Override
    public List<RankData> getRanks() {
        // The list is built once and kept; getCurrentRank takes its first entry until the rank is
        // switched.
        if (ranks == null)
            ranks = Arrays.asList(RankData.IP_TIME, RankData.IP_HOT);
        return ranks;
    }

    @Override
    protected void addItem(UiTopicItemData item) {
        if (null != item) {
            itemsById.put(item.getId(), item);
        }
    }

    @Override
    protected List<UiTopicItemData> fetchPage(int page) throws IOException {
        // The offset is page times page size, so page 2 with the default size of 20 asks from item
        // 40.
        return PicRequests.getTopics(getUserId(), getKey(), getCurrentRank().getTag(), page * getPageSize());
    }

}
