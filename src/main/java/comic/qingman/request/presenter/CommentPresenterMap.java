/*
 * Keeps one CommentPresenter per chapter id, all bound to the same view. release calls
 * releaseRequests on each presenter, so every comment model is reset, and then empties the map.
 */
package comic.qingman.request.presenter;

import comic.qingman.request.api.presenter.ViewPresenter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 漫画评论的Map，即获取一个章节的评论
 */
public class CommentPresenterMap extends ViewPresenter<CommentContract.CommentView> {

    private Map<String, CommentPresenter> presenters = new ConcurrentHashMap<>();

    public CommentPresenterMap(CommentContract.CommentView view) {
        super(view);
    }

    /**
     * @return 获取或创建一个章节评论的Presenter
     */
    public CommentPresenter getPresenter(String chapterId) {
        CommentPresenter presenter = presenters.get(chapterId);
        if(presenter == null) {
            // The chapter id fills the comicId slot and commentId is null, so the model is
            // requested from CacheManager with chapterId and null.
            presenter = new CommentPresenter(view, chapterId, null);
            presenters.put(chapterId, presenter);
        }
        return presenter;
    }

    @Override
    public void release() {
        super.release();
        for(CommentPresenter presenter : presenters.values()) {
            presenter.releaseRequests();
        }
        presenters.clear();
    }
}
