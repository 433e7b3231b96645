/*
 * Loads the catalog list off the main thread, rewrites each entry's picture URL through
 * UrlUtil.resolveCdnUrl, keeps the result and pushes it to the attached view on the main thread.
 * The inherited detached flag works as an in-flight guard. loadCatalogs sets it before
 * subscribing, and both the success and error paths clear it, so calls made while a load is
 * running are ignored. Clearing disposables drops the view, so late results are still stored but
 * not shown.
 */
package com.beltetec.czklibrary.mvp.main;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.beltetec.czklibrary.data.cbentity.CbCatalogData;
import com.beltetec.czklibrary.mvp.base.TypedPresenter;
import com.beltetec.czklibrary.net.UrlUtil;
import com.beltetec.czklibrary.api.StoryService;

import java.io.IOException;
import java.util.List;

public class CatalogPresenter extends TypedPresenter<MainContracts.CatalogView>{
    private List<CbCatalogData> catalogs;

    public CatalogPresenter(MainContracts.CatalogView catalogView) {
        super(catalogView);
    }

    public void loadCatalogs() {
        // Example: a second call while the first fetch is still running sees true here and returns
        // without starting another request.
        if (!isDetached()) {
            setDetached(true);

            Observable.create(new ObservableOnSubscribe<List<CbCatalogData>>() {
                @Override
                public void subscribe(ObservableEmitter<List<CbCatalogData>> e) throws IOException {
                    List<CbCatalogData> catalogs = StoryService.fetchCatalogs();
                    e.onNext(fixPicUrls(catalogs));
                }
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object o) {
                            onCatalogsLoaded((List) o);
                        }

                        public void onCatalogsLoaded(List<CbCatalogData> catalogs) {
                            CatalogPresenter.this.catalogs = catalogs;
                            if (target != null) {
                                target.showCatalogs(catalogs);
                            }
                            setDetached(false);
                        }
                    }, new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object o) {
                            onLoadError((Throwable) o);
                        }

                        public void onLoadError(Throwable throwable) {
                            setDetached(false);
                        }
                    });
        }
    }

    /**
     * Updates the entries in place and returns the same list; a null list is returned as is.
     */
    private List<CbCatalogData> fixPicUrls(List<CbCatalogData> list) {
        if (list != null) {
            for (CbCatalogData data : list) {
                data.setPic_res(UrlUtil.resolveCdnUrl(data.getPic_res()));
            }
        }
        return list;
    }

    @Override
    public void clearDisposables() {
        // Nulling the target first makes a result that arrives afterwards skip showCatalogs.
        target = null;
        super.clearDisposables();
    }
}
