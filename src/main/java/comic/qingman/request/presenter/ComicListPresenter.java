/*
 * Loads pages of comics for one group through a ComicNearLoader and pushes them to a ComicListView
 * on the Android main thread. A refresh replaces the view's items and a load-more appends them.
 * Both share the presenter's loading flag, so a call made while another is in flight is dropped.
 * The flag is cleared on both success and error.
 */
package comic.qingman.request.presenter;

import comic.qingman.request.api.presenter.ViewPresenter;
import comic.qingman.request.cache.ComicNearLoader;
import comic.qingman.request.data.uidata.ComicObjData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class ComicListPresenter extends ViewPresenter<ComicListContract.ComicListView> {

    private ComicNearLoader comicModel;
    private String groupId;

    /**
     * Created on first use from the group id passed to the constructor and the fixed argument 20.
     * Later calls reuse it, so its paging state carries across refreshes and load-mores.
     */
    public ComicNearLoader getComicModel() {
        if (comicModel == null) {
            comicModel = new ComicNearLoader(groupId, 20);
        }
        return comicModel;
    }

    public ComicListPresenter(ComicListContract.ComicListView view, String groupId) {
        super(view);
        this.groupId = groupId;
    }

    public void refreshComics(boolean reset) {
        if (isLoading()) {
            return;
        }
        setLoading(true);
        getComicModel().loadRx(reset).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ComicObjData>>() {
            @Override
            public void accept(List<ComicObjData> topicList) {
                // The view may be detached before the result arrives, so it is checked for null at
                // delivery time. The loading flag is reset either way.
                if (view != null) {
                    view.resetDatas(topicList);
                }
                setLoading(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view != null) {
                    view.loadingDatasError(throwable);
                }
                setLoading(false);
            }
        });
    }

    public void loadMoreComics() {
        if (isLoading()) {
            return;
        }
        setLoading(true);
        getComicModel().loadNextRx().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ComicObjData>>() {
            @Override
            public void accept(List<ComicObjData> topicList) {
                if (view != null) {
                    view.addDatas(topicList);
                }
                setLoading(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view != null) {
                    view.loadingDatasError(throwable);
                }
                setLoading(false);
            }
        });
    }

}
