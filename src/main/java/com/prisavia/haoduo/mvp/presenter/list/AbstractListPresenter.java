/*
 * Drives a paged list view from a PagedCache: refresh calls load(isHard) and passes the list to
 * resetDatas, loadMore fetches the next page for addDatas, and failures go to loadingError with a
 * numeric code. The data source is made by the subclass's createDataSource and reused. Both
 * operations share the inherited loading flag, so only one of them runs at a time and calls made
 * meanwhile are dropped without any callback.
 */
package com.prisavia.haoduo.mvp.presenter.list;

import com.prisavia.haoduo.async.ErrorCodeException;
import com.prisavia.haoduo.mvp.cache.PagedCache;
import com.prisavia.haoduo.mvp.presenter.BaseViewPresenter;

import java.util.List;

/**
 * 列表数据显示处理基类，持有列表数据view，list数据源缓存
 * @param <T> 列表数据类型
 * @param <V>  列表数据view
 */
public abstract class AbstractListPresenter<T,V extends ListContract.ListView2<T>> extends BaseViewPresenter<V> {

    /**
     * Null until the first getDataSource call.
     */
    private PagedCache<T> dataSource;
    public AbstractListPresenter(V listDataView)
    {
        super(listDataView);
    }


    /**
     * No subscribeOn is applied, so which thread load runs on is up to the Observable the cache
     * returns; only delivery is moved to the main thread.
     */
    public void refresh(boolean isHard)
    {
        if(isLoading()){
            return;
        }
        setLoading(true);
        getDataSource()
                .load(isHard)
                .observeOn( io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<T>>()
                   {
                       @Override
                       public void accept(List<T> picItemData)
                       {
                          onResult(picItemData);
                       }

                       public void onResult(List<T> picItemData)
                       {
                           // After release the view is null and the list is discarded, but loading
                           // is still cleared.
                           if (view != null)
                               view.resetDatas(picItemData);
                           setLoading(false);
                       }
                   }, new io.reactivex.functions.Consumer<Throwable>()
                   {
                       @Override
                       public void accept(Throwable throwable)
                       {
                           onError(throwable);
                       }

                       public void onError(Throwable throwable)
                       {
                           if (view != null)
                           {
                                // An ErrorCodeException supplies its own code; any other throwable
                                // reports 2, e.g. an IOException gives loadingError(2, its
                                // message).
                                int code=throwable instanceof ErrorCodeException ? ((ErrorCodeException) throwable).getCode() : 2;
                                view.loadingError(code,throwable.getMessage());
                           }
                            setLoading(false);
                       }
                   });
    }

    public void loadMore()
    {
        // Also dropped while refresh is running, since both share one flag.
        if(isLoading()){
            return;
        }
        setLoading(true);
        getDataSource()
                .loadNextPage()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<T>>()
                   {
                       @Override
                       public void accept(List<T> picItemData)
                       {
                            onResult(picItemData);
                       }
                       public void onResult(List<T> picItemData)
                       {
                           if (view != null)
                               view.addDatas(picItemData);
                           setLoading(false);
                       }
                   }, new io.reactivex.functions.Consumer<Throwable>()
                   {
                       @Override
                       public void accept(Throwable throwable)
                       {
                           onError(throwable);
                       }

                       public void onError(Throwable throwable)
                       {
                           if (view != null)
                           {
                               int code=throwable instanceof ErrorCodeException ? ((ErrorCodeException) throwable).getCode() : 2;
                               view.loadingError(code, throwable.getMessage());
                           }
                           setLoading(false);
                       }
                   });
    }

    /*
    获取数据源
     */
    public PagedCache<T> getDataSource()
    {
        // If createDataSource returns null, the next call tries again; a non-null source is kept
        // for the presenter's life.
        if (dataSource == null)
        {
            dataSource=  createDataSource();
        }
        return dataSource;
    }

    /**
     * 创建一个数据源
     */
    protected abstract PagedCache<T> createDataSource();


}
