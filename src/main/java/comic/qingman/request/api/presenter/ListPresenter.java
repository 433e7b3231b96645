/*
 * Presenter for a paged list that builds its loader lazily through createModel() and delivers
 * results to the view on the Android main thread. refresh() and loadMore() run only when no load
 * is in progress. Each sets the shared loading flag before subscribing and clears it in both the
 * success and the error consumer, so a call made while a request is pending does nothing. After
 * release() the view is null, so its callback is skipped, but the flag is still cleared.
 */
package comic.qingman.request.api.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import comic.qingman.request.api.loader.BasePagingLoader;
import comic.qingman.request.api.page.PageState;

import java.util.List;

public abstract class ListPresenter<T extends Object, V extends ListContract.ListView2<T>,
        M extends BasePagingLoader<T, T>> extends ViewPresenter<V> {

    /**
     * Built on the first getModel() call and reused for every later load and page-state query.
     */
    private M model;

    public ListPresenter(V view) {
        super(view);
    }

    public abstract M createModel();

    public M getModel() {
        if (model == null)
            model = createModel();
        return model;
    }

    /**
     * force goes straight to loadRx. The emitted list replaces the view's contents instead of
     * extending them.
     */
    public void refresh(boolean force) {
        if (!isLoading()) {
            setLoading(true);
            getModel().loadRx(force).observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<List<T>>() {
                      @Override
                      public void accept(List<T> objects) throws Exception {
                          onReset(objects);
                      }

                      public void onReset(List<T> objectList) {
                          if (view != null)
                              (view).resetDatas(objectList);
                          setLoading(false);
                      }
                  }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) throws Exception {
                          onError(throwable);
                      }

                      public void onError(Throwable throwable) {
                          if (view != null)
                              (view).loadingDatasError(throwable);
                          setLoading(false);
                      }
                  });
        }
    }

    /**
     * Requests the next page through loadNextRx and appends it. It uses the same loading guard, so
     * it does nothing while a refresh is still pending.
     */
    public void loadMore() {
        if (!isLoading()) {
            setLoading(true);
            getModel().loadNextRx().observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<List<T>>() {
                      @Override
                      public void accept(List<T> objects) throws Exception {
                          onAdd(objects);
                      }

                      public void onAdd(List<T> objects) {
                          if (view != null)
                              (view).addDatas(objects);
                          setLoading(false);
                      }
                  }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) throws Exception {
                          onError(throwable);
                      }

                      public void onError(Throwable throwable) {
                          if (view != null) (view).loadingDatasError
                                  (throwable);
                          setLoading(false);
                      }
                  });
        }
    }

    public PageState getFilter() {
        return getModel().getPageState();
    }

    /**
     * True while the loader's page state does not mark the last page as reached.
     */
    public boolean hasMore() {
        return !getFilter().isLast();
    }

}
