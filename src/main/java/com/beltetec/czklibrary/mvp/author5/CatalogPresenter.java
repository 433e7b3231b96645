/*
 * Fetches theme catalogs from AuthorService2, keeps the last successful list, and passes results
 * to a View2 on the main thread. The inherited detached flag marks a request as pending, so
 * loadCatalog calls made while one is running are ignored.
 */
package com.beltetec.czklibrary.mvp.author5;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.beltetec.czklibrary.api.AuthorService2;
import com.beltetec.czklibrary.data.author.UiAuthorCatalogType;
import com.beltetec.czklibrary.mvp.base.BasePresenter;

import java.util.List;

public class CatalogPresenter extends BasePresenter {

    private CatalogContract.View2 view;
    /**
     * Null before any load. It is replaced only on success, so a failed load leaves the previous
     * list in place.
     */
    private List<UiAuthorCatalogType> catalogs;

    public CatalogPresenter(CatalogContract.View2 view) {
        this.view = view;
    }

    public void loadCatalog(){
        if(!isDetached()){
            setDetached(true);
            AuthorService2.fetchThemeCatalogs()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<UiAuthorCatalogType>>() {
                        @Override
                        public void accept(List<UiAuthorCatalogType> data) {
                            catalogs = data;
                            if(view != null){
                                view.setCatalog(data);
                            }
                            setDetached(false);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            if(view != null){
                                // Failure is signalled as setCatalog(null) rather than through the
                                // error view's methods, so the view must treat null as a failed
                                // load.
                                view.setCatalog(null);
                            }
                            setDetached(false);
                        }
                    });
        }
    }

    /**
     * Returns the cached list without reloading; it is null until the first successful load.
     */
    public List<UiAuthorCatalogType> getCatalogs() {
        return catalogs;
    }

}
