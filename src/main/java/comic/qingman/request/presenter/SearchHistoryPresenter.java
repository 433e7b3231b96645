/*
 * Shows stored search history in a SearchView, loading it page by page from a lazily created
 * SearchHistoryRepository and delivering it on the main thread. loadHistory records the requested
 * page, so addHistory and clearHistory can reload that same page after their repository step
 * succeeds. Reloads go through loadHistory, so they are skipped if a load is already in progress.
 * Errors from the add and clear steps are swallowed and never reach the view.
 */
package comic.qingman.request.presenter;

import comic.qingman.request.api.presenter.ViewPresenter;
import comic.qingman.request.cache.SearchHistoryRepository;
import comic.qingman.request.db.data.SearchHistoryData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class SearchHistoryPresenter extends ViewPresenter<SearchContract.SearchView> {

    private SearchHistoryRepository historyModel;

    public SearchHistoryRepository getHistoryModel() {
        if (historyModel == null) {
            historyModel = new SearchHistoryRepository();
        }
        return historyModel;
    }

    public SearchHistoryPresenter(SearchContract.SearchView view) {
        super(view);
    }

    /**
     * Holds the last page passed to loadHistory, and is 1 before any load. It is set at the start
     * of each load, even one that later fails, and is read only for reloads.
     */
    private int page = 1;

    public void loadHistory(int page) {
        if (isLoading()) {
            return;
        }
        setLoading(true);
        this.page = page;
        getHistoryModel().queryHistoryRx(page).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<SearchHistoryData>>() {
            @Override
            public void accept(List<SearchHistoryData> searchHistoryData) {
                if (view != null) {
                    view.setHistoryData(searchHistoryData);
                }
                setLoading(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view != null) {
                    view.setHistoryDataError(throwable);
                }
                setLoading(false);
            }
        });
    }

    public void addHistory(final String keyword) {
        // Runs the repository's keyword query, then reloads the current page on success so the
        // view reflects the result.
        getHistoryModel().queryHistoryByKeywordRx(keyword).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SearchHistoryData>() {
            @Override
            public void accept(SearchHistoryData searchHistoryData) {
                loadHistory(page);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });
    }

    public void clearHistory() {
        getHistoryModel().hasHistoryRx().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                // Reloads only when the repository reports true. A false result leaves the view as
                // it is.
                if (aBoolean) {
                    loadHistory(page);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });
    }
}
