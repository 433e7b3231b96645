/*
 * Declares the comment list view, which extends the paged list view with callbacks for the result
 * or failure of submitting a comment.
 */
package comic.qingman.request.presenter;

import comic.qingman.request.api.presenter.ListContract;
import comic.qingman.request.data.cbdata.CommentObjData;

public interface CommentContract {
    //章节的评论
    interface CommentView extends ListContract.ListView2<CommentObjData> {
        void commitCommentOk(CommentObjData commentResult);

        void commitCommentError(Throwable e);
    }
}
