/*
 * View callbacks for paged lists: refresh results, next-page results, and load errors with a code.
 */
package com.prisavia.haoduo.mvp.presenter.list;

import java.util.List;

/**
 * 列表数据契约接口
 */
public interface ListContract {

    interface ListView2<T>
    {

        void resetDatas(List<T> list);

        void addDatas(List<T> list);

        void loadingError(int errorCode, String msg);


    }

}
