/*
 * Paged-list presenter whose loader also maps raw page items to display items. The subclass builds
 * a TransformPageLoader, which is created on first use and kept. reload replaces the view's list
 * with the output of loadMapped, and loadMore appends the output of loadNextMapped, both on the
 * main thread. Both are gated by one busy flag, so a call made while the other is pending is
 * silently skipped. On teardown the loader's items are cleared but the loader itself is kept.
 */
package com.beltetec.czklibrary.mvp.story2;

import com.beltetec.czklibrary.mvp.base.TypedPresenter;
import com.beltetec.czklibrary.mvp.load.TransformPageLoader;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 分页数据相关presenter
 *
 * @param <D> 需要显示的数据对象
 * @param <T> 原始数据对象
 */
public abstract class RemoteListPresenter<D,T> extends TypedPresenter<ListContract.View2<D>> {

    private TransformPageLoader<D,T> repository;

    /**
     * Called by getRepository whenever no loader is stored yet; the result is cached for later
     * calls.
     */
    public abstract TransformPageLoader<D,T> createRepository();


    public TransformPageLoader<D, T> getRepository() {
        if(repository==null){
            repository = createRepository();
        }
        return repository;
    }

    public RemoteListPresenter(ListContract.View2<D> target) {
        super(target);
    }

    public void reload(boolean loadNew){
        // A call while reload or loadMore is pending returns with no view callback.
        if(isDetached()){
            return;
        }
        setDetached(true);
        // loadNew is passed unchanged to loadMapped, and the mapped list replaces the view's data.
        getRepository().loadMapped(loadNew)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<D>>() {
                    @Override
                    public void accept(List<D> data) {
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
        // The next mapped page goes to addData; a failure goes to loadMoreDataError with the
        // throwable's message, which may be null.
        getRepository().loadNextMapped()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<D>>() {
                    @Override
                    public void accept(List<D> data) {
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
        // Only a loader that already exists is cleared; none is created during teardown.
        if(repository!=null){
            repository.clearItems();
        }
    }
}
