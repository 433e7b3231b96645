/*
 * Thin model that reads topic items from the TopicCache holder for a cache key and forwards
 * comment uploads to ApiRequests.uploadImageInfo.
 */
package com.prisavia.haoduo.mvp.model;

import io.reactivex.Observable;

import com.prisavia.haoduo.api.request.ApiRequests;
import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.data.cbentity.CbUploadResult;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;

import java.util.List;

public class TopicModel {
    public Observable<List<UiTopicItemData>> getTopicItems(String cacheKey) {
        // Holder lookup by cacheKey; getTopics is called with false.
        return TopicCache.getInstance()
                .getRepoHolder()
                .get(cacheKey)
                .getTopics(false);
    }

    public Observable<CbUploadResult> uploadComment(String user_id, String token, String topic_id, String comment, final String pic_id) {
        return ApiRequests.uploadImageInfo(user_id, token, topic_id, comment, pic_id);
    }
}
