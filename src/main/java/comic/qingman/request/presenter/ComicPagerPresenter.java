/*
 * Pages through the comics of one group using a NearComicModel and delivers them to a
 * ComicDetailView on the main thread. A refresh replaces the view's items and a load-more appends
 * them. Both loads share the loading flag: they return at once while one is in flight, and the
 * flag is cleared on success or error. getPaging exposes the model's page state to callers and
 * creates the model if it does not exist yet.
 */
package comic.qingman.request.presenter;

import comic.qingman.request.api.presenter.ViewPresenter;
import comic.qingman.request.api.page.PageState;
import comic.qingman.request.cache.NearComicModel;
import comic.qingman.request.data.uidata.ComicObjData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class ComicPagerPresenter extends ViewPresenter<ComicDetailContract.ComicDetailView> {

    private NearComicModel comicModel;
    private String groupId;

    /**
     * Built lazily from the group id and the fixed argument 20, so refresh, load-more and
     * getPaging all work on one model instance.
     */
    public NearComicModel getComicModel() {
        if (comicModel == null) {
            comicModel = new NearComicModel(groupId, 20);
        }
        return comicModel;
    }

    public ComicPagerPresenter(ComicDetailContract.ComicDetailView view, String groupId) {
        super(view);
        this.groupId = groupId;
    }

    public void refreshComics(boolean reset) {
        if (isLoading()) {
            return;
        }
        setLoading(true);
        // The reset argument is passed straight to the model. Whatever the model loads replaces
        // the view's current items rather than being appended.
        getComicModel().loadRx(reset).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ComicObjData>>() {
            @Override
            public void accept(List<ComicObjData> topicList) {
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

    public PageState getPaging() {
        return getComicModel().getPageState();
    }
}
