/*
 * Comment list presenter whose paging and loading come from AbstractListPresenter; it only chooses
 * which id the CommentListModel is built for.
 */
package com.prisavia.haoduo.mvp.presenter.impl;

import android.text.TextUtils;

import com.prisavia.haoduo.data.uidata.UiCommentData;
import com.prisavia.haoduo.mvp.model.CommentListModel;
import com.prisavia.haoduo.mvp.cache.PagedCache;
import com.prisavia.haoduo.mvp.presenter.list.AbstractListPresenter;
import com.prisavia.haoduo.mvp.presenter.list.ListContract;

/**
 * 评论列表
 */
public class CommentPresenter extends AbstractListPresenter<UiCommentData, ListContract.ListView2<UiCommentData>>
{

    private String defaultId;
    private String overrideId;

    public CommentPresenter(ListContract.ListView2<UiCommentData> listDataView, String defaultId,String overrideId)
    {
        super(listDataView);
        this.defaultId = defaultId;
        this.overrideId = overrideId;

    }

    @Override
    protected PagedCache<UiCommentData> createDataSource()
    {
        // A null or empty overrideId keeps defaultId with topic false; otherwise overrideId wins
        // with topic true, e.g. ("a", "b") builds the model for "b" as a topic.
        String id = defaultId;
        boolean topic = false;
        if (!TextUtils.isEmpty(overrideId))
        {
            id = overrideId;
            topic = true;
        }

        return new CommentListModel(id,topic );
    }
}
