/*
 * Loads a seminar's catalog list from the CatalogCache singleton and hands the result, or the
 * error message, to its view on the Android main thread. Here the inherited detached flag works as
 * a busy flag, so only one load runs at a time.
 */
package com.beltetec.czklibrary.mvp.catalog;

import com.beltetec.czklibrary.data.config.UiSeminarData;
import com.beltetec.czklibrary.data.uidata.UiCatalogListData;
import com.beltetec.czklibrary.mvp.base.TypedPresenter;
import com.beltetec.czklibrary.mvp.cache.CatalogCache;

import java.util.List;

public class CatalogListPresenter extends TypedPresenter<CatalogListContract.CatalogListView> {

    public CatalogListPresenter(CatalogListContract.CatalogListView view) {
        super(view);
    }

    public void loadCatalogs(UiSeminarData seminarData, boolean clear) {
        // A call made while a load is still running is dropped. The flag is set before the request
        // and cleared in both the success and error handlers, so the next call is accepted after
        // either outcome.
        if(!isDetached()){
            setDetached(true);
            CatalogCache.getInstance().loadCatalogList(seminarData, clear)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object o)  {
                            // The raw Consumer receives Object, so the value is cast to the list
                            // the cache emits.
                            onCatalogsLoaded((List) o);
                        }

                        public void onCatalogsLoaded(List<UiCatalogListData> datas) {
                            // The target may be gone by the time the result arrives. The flag is
                            // cleared anyway, so the presenter is not left busy.
                            if(target != null){
                                target.showCatalogList(datas);
                            }
                            setDetached(false);
                        }
                    }, new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object o)  {
                            onCatalogsError((Throwable) o);
                        }

                        public void onCatalogsError(Throwable e) {
                            if(target != null){
                                target.showError(e.getMessage());
                            }
                            setDetached(false);
                        }
                    });

        }

    }
}
