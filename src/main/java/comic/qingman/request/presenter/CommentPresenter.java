/*
 * Pages through comments with a comment model and submits new ones. The model comes from
 * CacheManager for the pair comicId and commentId, and the base ListPresenter receives it through
 * createModel. submitComment and releaseRequests cast getModel() back to CommentListModel. A
 * committing flag allows only one submission at a time.
 */
package comic.qingman.request.presenter;

import comic.qingman.request.api.loader.BasePagingLoader;
import comic.qingman.request.api.presenter.ListPresenter;
import comic.qingman.request.data.cbdata.CommentObjData;
import comic.qingman.request.manager.CacheManager;
import comic.qingman.request.cache.CommentListModel;

/**
 * 评论的Presenter，可以进行评论的获取和提交
 */
public class CommentPresenter extends ListPresenter {
    private String comicId;

    private String commentId;

    /**
     * True from the start of a submission until its success or error callback runs on the main
     * thread; submissions made in between are ignored.
     */
    private boolean committing = false;

    public CommentPresenter(CommentContract.CommentView view, String comicId, String commentId) {
        super(view);
        this.comicId = comicId;
        this.commentId = commentId;
    }

    @Override
    public BasePagingLoader createModel() {
        return getCommentRepository();
    }

    /**
     * 提交一条评论
     */
    public void submitComment(String content) {
        if(!committing) {
            // Set before subscribing, so a second submit made while the request runs is dropped.
            committing = true;
            ((CommentListModel) getModel()).loadComments(content)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<CommentObjData>() {
                        @Override
                        public void accept(CommentObjData commentResult) {
                            if(view != null) {
                                ((CommentContract.CommentView)view).commitCommentOk(commentResult);
                            }
                            // Cleared after the view callback, so a submit started from inside
                            // commitCommentOk is ignored.
                            committing = false;
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            if(view != null) {
                                ((CommentContract.CommentView)view).commitCommentError(e);
                            }
                            committing = false;
                        }
                    });
        }
    }

    public CommentListModel getCommentRepository() {
        // CommentPresenterMap passes null as commentId, so the lookup then gets comicId and null.
        return CacheManager.getInstance().getCommentList(comicId, commentId);
    }

    /**
     * 释放列表数据
     */
    public void releaseRequests() {
        // Runs the base release first, then resets the comment model that getModel returns.
        release();
        ((CommentListModel) getModel()).reset();
    }
}
