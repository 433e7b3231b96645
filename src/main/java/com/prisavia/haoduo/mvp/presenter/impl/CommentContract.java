/*
 * Result callbacks for comment submission: the created comment on success, the error message on
 * failure.
 */
package com.prisavia.haoduo.mvp.presenter.impl;

import com.prisavia.haoduo.data.uidata.UiCommentData;

public  interface CommentContract
{
    interface CommentView
    {
        void onCommentOk(UiCommentData commentData);
        void onCommentFail(String message);
    }
}
