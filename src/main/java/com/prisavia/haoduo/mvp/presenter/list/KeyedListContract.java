/*
 * View and provider contracts for lists backed by a RankedCache keyed by K.
 */
package com.prisavia.haoduo.mvp.presenter.list;

import com.prisavia.haoduo.mvp.cache.RankedCache;

import java.util.List;

/**
 * 键值对列表数据view的契约接口，也即契约接口中，view只管显示数据
 */
public interface KeyedListContract {

    /**
     * 键值对列表数据view，只处理数据显示
     * @param <T>  数据类型
     */
    interface KeyedListView<T>
    {
        void resetDatas(List<T> list);

        void addDatas(List<T> list);

        /**
         * KeyedListPresenter passes 2 here on both its error paths.
         */
        void loadingError(int errorCode, String msg);
    }

    /**
     * 键值对的提供者
     */
    interface DataSourceProvider<K,T>
    {
        RankedCache<K, T> getDataSource();
    }

}
