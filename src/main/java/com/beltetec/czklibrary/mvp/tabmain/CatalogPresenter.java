/*
 * Fetches the grouped catalog from the CatalogCache singleton and delivers it to the view on the
 * Android main thread. Each subscription is registered with addDisposable, so clearDisposables
 * cancels it. The view is set to null before that happens, which drops any result that arrives
 * later.
 */
package com.beltetec.czklibrary.mvp.tabmain;

import com.beltetec.czklibrary.data.uidata.UiCatalogChildrenListData;
import com.beltetec.czklibrary.mvp.base.BasePresenter;
import com.beltetec.czklibrary.mvp.cache.CatalogCache;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class CatalogPresenter extends BasePresenter {
    private CatalogListContract.CatalogListView view;

    public CatalogPresenter(CatalogListContract.CatalogListView view) {
        this.view = view;
    }

    /**
     * needClear is passed unchanged to loadCatalogChildren. Success goes to onListLoaded and any
     * error goes to onError.
     */
    public void loadCatalog(boolean needClear){
        addDisposable(CatalogCache.getInstance().loadCatalogChildren(needClear)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<UiCatalogChildrenListData>>() {
                    @Override
                    public void accept(List<UiCatalogChildrenListData> uiCatalogDatas) {
                        onCatalogLoaded(uiCatalogDatas);
                    }

                    public void onCatalogLoaded(List<UiCatalogChildrenListData> uiCatalogDatas){
                        // The view can already be null if clearDisposables ran before the result
                        // arrived.
                        if(view != null){
                            view.onListLoaded(uiCatalogDatas);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onCatalogError(throwable);
                    }

                    public void onCatalogError(Throwable throwable){
                        if(view != null){
                            // Only the throwable's message reaches the view, and that message may
                            // be null.
                            view.onError(throwable.getMessage());
                        }
                    }
                })
        );

    }

    @Override
    public void clearDisposables() {
        // The view is detached before the base class disposes the subscriptions.
        this.view = null;
        super.clearDisposables();
    }
}
