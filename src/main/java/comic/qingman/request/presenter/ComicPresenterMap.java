/*
 * Keeps one ComicPresenter per comic id, all reporting to the same view, and releases them
 * together. release calls each child's release, while releaseChildren calls release2 so that each
 * child's chapter model is also cleared. Both end by emptying the map, so later getPresenter calls
 * build new presenters.
 */
package comic.qingman.request.presenter;

import comic.qingman.request.api.presenter.ViewPresenter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用全部漫画的Map
 */
public class ComicPresenterMap extends ViewPresenter<ComicContract.ComicView> {
    private Map<String, ComicPresenter> presenters = new ConcurrentHashMap<>();

    public ComicPresenterMap(ComicContract.ComicView view) {
        super(view);
    }

    /**
     * @return 获取或创建漫画的Presenter
     */
    public ComicPresenter getPresenter(String comicId) {
        // A repeated id returns the same presenter along with the model it holds.
        ComicPresenter presenter = presenters.get(comicId);
        if(presenter == null) {
            presenter = new ComicPresenter(view, comicId);
            presenters.put(comicId, presenter);
        }
        return presenter;
    }

    @Override
    public void release() {
        super.release();
        for(ComicPresenter presenter : presenters.values()) {
            presenter.release();
        }
        presenters.clear();
    }

    public void releaseChildren() {
        super.release();
        for(ComicPresenter presenter : presenters.values()) {
            presenter.release2();
        }
        presenters.clear();
    }
}
