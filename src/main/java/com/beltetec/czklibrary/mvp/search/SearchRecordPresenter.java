/*
 * Moves search history and hot search data between the database or CatalogCache and a
 * SearchContract.View2. Each database call runs in map on a new thread, and results are observed
 * on the main thread. The exception is the save in search, whose follow-up loadHistory switches
 * threads itself. Every callback checks the view for null, and clearDisposables nulls the view
 * first, so work that finishes after the screen is destroyed updates nothing. After a successful
 * save, the view receives the reloaded history.
 */
package com.beltetec.czklibrary.mvp.search;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.beltetec.czklibrary.data.config.CbSearchData;
import com.beltetec.czklibrary.data.uidata.SearchHistoryData;
import com.beltetec.czklibrary.db.cache.DbManager;
import com.beltetec.czklibrary.mvp.base.BasePresenter;
import com.beltetec.czklibrary.mvp.cache.CatalogCache;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordPresenter extends BasePresenter {


    private SearchContract.View2 view;
    public SearchRecordPresenter(SearchContract.View2 view){
        super();
        this.view = view;
    }

    /**
     * Empty input is ignored. The keyword is wrapped in a SearchHistoryData and saved on a new
     * thread; failures are swallowed, so history is not reloaded then.
     */
    public void search(String str,int pageSize){
        if(!TextUtils.isEmpty(str)) {
            Observable.just(str)
                    .map(new Function<String, Boolean>() {
                        @Override
                        public Boolean apply(String s) {
                            SearchHistoryData historyData = new SearchHistoryData();
                            historyData.setContent(s);
                            DbManager.getInstance().getSearchHelper().save(historyData);
                            return true;
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .subscribe(
                            new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean boolean1) {
                                    // With no observeOn, this runs on the saving thread;
                                    // loadHistory moves its own result onto the main thread.
                                    if (view != null&& boolean1) {
                                        loadHistory(pageSize);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                }
                            });
        }
    }


    public void loadHistory(int pageSize){
        Observable.just(pageSize)
                .map(new Function<Integer, List<SearchHistoryData>>() {
                    @Override
                    public List<SearchHistoryData> apply(Integer integer) {
                        // Calls the search helper's listRecent with the page size as its argument,
                        // for example 15 from the search screen.
                        return DbManager.getInstance().getSearchHelper().listRecent(integer);
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<List<SearchHistoryData>>() {
                            @Override
                            public void accept(List<SearchHistoryData> list) {
                                if (view != null) {
                                    view.resetHistory(list);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // A failed read shows an empty history rather than leaving the old
                                // list.
                                if (view != null) {
                                    view.resetHistory(new ArrayList());
                                }
                            }
                        });
    }

    public void clearHistory(){
        // The timestamp only starts the chain; map ignores it.
        Observable.just(System.currentTimeMillis())
                .map(new Function<Long, Boolean>() {
                    @Override
                    public Boolean apply(Long aLong) {
                         DbManager.getInstance().getSearchHelper().clearAll();
                        return true;
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean booleanValue) {
                                // After clearing, the view gets an empty list directly instead of
                                // the table being read again.
                                if (view!= null) {
                                    view.resetHistory(new ArrayList());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {

                            }
                        });
    }

    public void loadHotSearch(boolean loadNet){
        // loadNet is passed straight to CatalogCache.loadSearchData; errors are dropped, leaving
        // the current hot list on screen.
        CatalogCache.getInstance().loadSearchData(loadNet)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<List<CbSearchData>>() {
                            @Override
                            public void accept(List<CbSearchData> list) {
                                if (view != null) {
                                    view.resetHotSearchDatas(list);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                            }
                        });

    }

    @Override
    public void clearDisposables() {
        // The view is dropped before the base cleanup so that callbacks still in flight see null
        // and do nothing.
        view = null;
        super.clearDisposables();
    }

}
