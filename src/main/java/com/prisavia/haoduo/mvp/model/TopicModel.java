package com.prisavia.haoduo.mvp.model;

import b.a.g_2;

import com.prisavia.haoduo.api.request.ApiRequests;
import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.data.cbentity.CbUploadResult;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;

import java.util.List;

public class TopicModel {
    public g_2<List<UiTopicItemData>> getTopicItems(String cacheKey) {
        return TopicCache.getInstance()
                .getRepoHolder()
                .get(cacheKey)
                .getTopics(false);
    }

    /**
     * Forwards every argument unchanged to the upload request; nothing is checked here.
     */
    public g_2<CbUploadResult> uploadComment(String user_id, String token, String topic_id, String comment, final String pic_id) {
        return ApiRequests.uploadImageInfo(user_id, token, topic_id, comment, pic_id);
    }
}
