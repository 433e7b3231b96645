/*
 * Keeps one CommentPresenter per child key under a single parent id, all bound to the same comment
 * view. release calls releaseRequests on each child, which also resets that child's comment model,
 * and then empties the map.
 */
package comic.qingman.request.presenter;

import comic.qingman.request.api.presenter.ViewPresenter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 漫画某个评论下的子评论的Map
 */
public class ChildCommentPresenterMap extends ViewPresenter<CommentContract.CommentView> {
    private String parentId;

    private Map<String, CommentPresenter> presenters = new ConcurrentHashMap<>();

    public ChildCommentPresenterMap(CommentContract.CommentView view, String parentId) {
        super(view);
        this.parentId = parentId;
    }

    /**
     * @return 获取或者创建一个子评论的Presenter
     */
    public CommentPresenter getPresenter(String chapterId) {
        CommentPresenter presenter = presenters.get(chapterId);
        if(presenter == null) {
            // parentId fills the presenter's comicId slot and the key fills its commentId slot, so
            // that pair selects the comment model.
            presenter = new CommentPresenter(view, parentId, chapterId);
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
