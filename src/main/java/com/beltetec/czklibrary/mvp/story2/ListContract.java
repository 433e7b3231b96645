/*
 * Callbacks for a paged list view: replace or append data, and report reload or load-more errors.
 */
package com.beltetec.czklibrary.mvp.story2;

import java.util.List;

public interface ListContract {

    interface View2<T>{
        void addData(List<T> listData);

        void resetData(List<T> listData);

        void resetDataError(String message);

        void loadMoreDataError(String message);
    }
}
