/*
 * Fetches the hot-search list on each call and hands it to a HotSearchView on the main thread,
 * routing failures to getAllDatasError. The model comes from createModel, which delegates to
 * createHotSearchModel. loadHotSearch casts getModel() back to HotSearchModel, relying on that
 * factory. The call is skipped while a load is already running.
 */
package comic.qingman.request.presenter;

import comic.qingman.request.api.loader.SimpleListLoader;
import comic.qingman.request.api.presenter.SingleDataPresenter;
import comic.qingman.request.cache.HotSearchModel;
import comic.qingman.request.data.cbdata.CbHotSearchData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class HotSearchPresenter extends SingleDataPresenter {

    public HotSearchPresenter(HotSearchContract.HotSearchView view) {
        super(view);
    }

    @Override
    public SimpleListLoader createModel() {
        return createHotSearchModel();
    }

    public void loadHotSearch() {
        if (isLoading()) {
            return;
        }
        setLoading(true);
        ((HotSearchModel) getModel()).getHotSearch().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<CbHotSearchData>>() {
            @Override
            public void accept(List<CbHotSearchData> cbHotSearchData) {
                if (view != null) {
                    ((HotSearchContract.HotSearchView) view).display(cbHotSearchData);
                }
                setLoading(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view != null) {
                    ((HotSearchContract.HotSearchView) view).getAllDatasError(throwable);
                }
                setLoading(false);
            }
        });
    }

    /**
     * Returns a new model on each call and serves as the hook for supplying a different
     * HotSearchModel.
     */
    public HotSearchModel createHotSearchModel() {
        return new HotSearchModel();
    }
}
