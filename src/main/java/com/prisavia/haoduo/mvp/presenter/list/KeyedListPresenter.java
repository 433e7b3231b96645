/*
 * Same refresh and load-more flow as the plain list presenter, but the data source is a
 * RankedCache obtained from the subclass's getDataSource on every call rather than built once
 * here, and each error reaches the view with code 2 whatever its type. The inherited loading flag
 * makes refresh and loadMore exclusive, dropping overlapping calls silently. indexOf maps a key to
 * its position through the same cache.
 */
package com.prisavia.haoduo.mvp.presenter.list;

import com.prisavia.haoduo.mvp.presenter.BaseViewPresenter;

import java.util.List;

/**
 * 键值对类型的列表数据处理器
 * @param <K>  数据key类型
 * @param <T>  数据 value类型
 * @param <V>  view 数据显示view
 */
public abstract class KeyedListPresenter<K,T,V extends KeyedListContract.KeyedListView<T>> extends BaseViewPresenter<V> implements KeyedListContract.DataSourceProvider<K,T>
{

    public KeyedListPresenter(V listDataView)
    {
        super(listDataView);
    }

    /**
     * isHard goes straight to the cache's load; threading before delivery is left to the returned
     * Observable, and results arrive on the main thread.
     */
    public void refresh(boolean isHard)
    {
        if(isLoading()){
            return;
        }
        setLoading(true);
        // getDataSource is called afresh each time, so refresh and loadMore act on whatever cache
        // the subclass returns at that moment.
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
                           // A released view skips the list, but loading still resets.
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
                                // Always 2 here, so the view cannot tell error kinds apart by
                                // code.
                                view.loadingError(2,throwable.getMessage());
                           }
                            setLoading(false);
                       }
                   });
    }

    /**
     * Called during a refresh, this returns at once because the flag is shared.
     */
    public void loadMore()
    {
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
                               view.loadingError(2, throwable.getMessage());
                           }

                           setLoading(false);
                       }
                   });
    }

    public int indexOf(K key){
        // The position for an absent key is whatever indexOfKey returns; nothing is checked here.
        return getDataSource().indexOfKey(key);
    }


}
