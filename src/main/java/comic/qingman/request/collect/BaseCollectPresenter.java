/*
 * Base presenter for adding and removing bookshelf comics. It delegates to the BookManager from
 * ProviderManager, moves results to the main thread, and reports them through the CollectView
 * callbacks. The loading flag inherited from ViewPresenter allows one request at a time; a call
 * made while one is in flight is dropped with no callback.
 */
package comic.qingman.request.collect;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import comic.qingman.request.api.presenter.ViewPresenter;
import comic.qingman.request.data.uidata.ComicObjData;
import comic.qingman.request.manager.ProviderManager;
import comic.qingman.request.manager2.BookManager;

import java.util.Arrays;
import java.util.List;

/**
 * 收藏基类
 */
public class BaseCollectPresenter<V extends CollectContract.CollectView>
        extends ViewPresenter<V> {
    /**
     * Fetched from ProviderManager on each call rather than cached in the presenter.
     */
    public BookManager getApi() {
        return ProviderManager.getInstance().getRecommendModel();
    }


    public BaseCollectPresenter(V view) {
        super(view);
    }

    /**
     * 收藏书籍
     */
    public void collectBook(String comicId) {
        // A second request while one is pending returns silently; the view receives no callback
        // for it.
        if (isLoading())
            return;
        setLoading(true);
        // Success is reported with whatever comic getComicAsync emits.
        getApi().getComicAsync(comicId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ComicObjData>() {
                    @Override
                    public void accept(ComicObjData comicObjData) {
                        handleCollected(comicObjData);

                    }

                    public void handleCollected(ComicObjData comic) {
                        // Loading is cleared before the view callback, so the view may start
                        // another request from inside collectBookOk.
                        setLoading(false);
                        // The view may already be detached, in which case the result is discarded.
                        if (view != null)
                            view.collectBookOk(comic);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleCollectError(throwable);
                    }

                    public void handleCollectError(Throwable e) {
                        setLoading(false);
                        if (view != null)
                            view.collectBookError(e);
                    }
                });
    }

    /**
     * 删除书籍
     * 从收藏中删除
     */
    public void deleteBooks(String... comicIds) {
        // The varargs array is wrapped as a fixed-size list view.
        deleteBookList(Arrays.asList(comicIds));
    }

    /**
     * 删除书籍列表
     */
    public void deleteBookList(List<String> comicIds) {
        if (isLoading())
            return;
        setLoading(true);
        // The emitted id list is passed unchanged to deleteBookOk.
        getApi().fetchComicsAsync(comicIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> comicIds) {
                        handleDeleted(comicIds);
                    }

                    public void handleDeleted(List<String> comicIds) {
                        setLoading(false);
                        if (view != null)
                            view.deleteBookOk(comicIds);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleDeleteError(throwable);
                    }

                    public void handleDeleteError(Throwable e) {
                        setLoading(false);
                        if (view != null)
                            view.deleteBookError(e);
                    }
                });
    }

    /**
     * 获取书籍是否被收藏
     */
    public boolean isBookCollected(String comicId) {
        // Answers from the manager's current state without a network round trip.
        return getApi().containsComicId(comicId);
    }

    /**
     * 观察收藏状态
     */
    public Observable<Boolean> observeCollectState(String comicId) {
        // No scheduler is applied, so the caller chooses the thread it observes on.
        return getApi().isCollectedAsync(comicId);
    }

}
