/*
 * Supplies pages of comments for one topic to PagedCache, with a page size of 20, in newest-first
 * or default order as chosen at construction.
 */
package com.prisavia.haoduo.mvp.model;

import com.prisavia.haoduo.api.request.PicRequests;
import com.prisavia.haoduo.data.uidata.UiCommentData;
import com.prisavia.haoduo.mvp.cache.PagedCache;

import java.io.IOException;
import java.util.List;

/**
 * 评论列表的缓存管理
 */

public class CommentListModel extends PagedCache<UiCommentData> {
    private boolean newestFirst = false;
    private String topicId = "";

    public CommentListModel(String topicId,boolean newest) {
        super(20);
        this.topicId = topicId;
        this.newestFirst = newest;
    }

    @Override
    protected List<UiCommentData> fetchPage(int page) throws IOException {
        // The last argument is an item offset and not a page number: page 0 gives 0 and page 2
        // gives 20 * 2 = 40.
        return PicRequests.getComments(
                newestFirst,
                topicId,
                getUserId(),
                getPageSize() * page
        );
    }
}
