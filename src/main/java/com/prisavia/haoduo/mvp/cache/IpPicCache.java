/*
 * Pages through the pictures of one topic id, offering the IP_TIME, IP_HOT and IP_SUBCRIBE ranks
 * and indexing each loaded picture by its id. CacheManager creates it for any picture key other
 * than its new-image key when from_type is not 2.
 */
package com.prisavia.haoduo.mvp.cache;

import com.prisavia.haoduo.api.request.PicRequests;
import com.prisavia.haoduo.data.uidata.RankData;
import com.prisavia.haoduo.data.uidata.UiPicItemData;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class IpPicCache extends RankedCache<String, UiPicItemData> {
    public IpPicCache(String key) {
        super(key);
    }

    @Override
    public List<RankData> getRanks() {
        if (ranks == null)
            ranks =
                    Arrays.asList(RankData.IP_TIME, RankData.IP_HOT, RankData.IP_SUBCRIBE);
        return ranks;
    }

    @Override
    public void addItem(UiPicItemData item) {
        if (null != item) {
            itemsById.put(item.getId(), item);
        }
    }

    @Override
    protected List<UiPicItemData> fetchPage(int page) throws IOException {
        // The argument order differs from CategoryTopicCache: here the offset comes before the key
        // and the rank tag.
        return PicRequests.getTopicPics(getUserId(), page * getPageSize(), getKey(), getCurrentRank().getTag());
    }

}
