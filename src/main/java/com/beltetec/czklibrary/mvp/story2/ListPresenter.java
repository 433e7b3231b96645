/*
 * Base presenter for paged lists. A subclass supplies the PageLoader, which is created on first
 * use and kept. reload replaces the view's data with the loader's loadItems result, and loadMore
 * appends its next page; both are delivered on the main thread. The two share the busy flag, so a
 * loadMore made while a reload is pending is dropped without notice, and the reverse.
 * clearDisposables also empties the loader's items but keeps the same loader instance.
 */
package com.beltetec.czklibrary.mvp.story2;

import com.beltetec.czklibrary.mvp.base.TypedPresenter;
import com.beltetec.czklibrary.mvp.load.PageLoader;

import java.util.List;

import io.reactivex.functions.Consumer;

public abstract class ListPresenter<T> extends TypedPresenter<ListContract.View2<T>> {

    private PageLoader<T> repository;

    /**
     * Called by getRepository whenever no loader is stored yet.
     */
    public abstract PageLoader<T> createRepository();


    public PageLoader<T> getRepository() {
        if(repository==null){
            repository = createRepository();
        }
        return repository;
    }

    public ListPresenter(ListContract.View2<T> target) {
        super(target);
    }

    public void reload(boolean loadNew){
        // Returns without any view callback when a load is already pending.
        if(isDetached()){
            return;
        }
        setDetached(true);
        // loadNew is passed straight to loadItems; whatever list it emits replaces the view's data
        // through resetData.
        getRepository().loadItems(loadNew)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<T>>() {
                    @Override
                    public void accept(List<T> data) {
                        if(target!=null){
                            target.resetData(data);
                        }
                        setDetached(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if(target!=null){
                            target.resetDataError(throwable.getMessage());
                        }
                        setDetached(false);
                    }
                });
    }

    public void loadMore(){
        if(isDetached()){
            return;
        }
        setDetached(true);
        // Unlike reload, results go to addData and errors go to loadMoreDataError.
        getRepository().loadNextPage()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<T>>() {
                    @Override
                    public void accept(List<T> data) {
                        if(target!=null){
                            target.addData(data);
                        }
                        setDetached(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if(target!=null){
                            target.loadMoreDataError(throwable.getMessage());
                        }
                        setDetached(false);
                    }
                });
    }

    @Override
    public void clearDisposables() {
        super.clearDisposables();
        // The loader is not created here if it was never used; an existing one only has its items
        // cleared.
        if(repository!=null){
            repository.clearItems();
        }
    }
}
