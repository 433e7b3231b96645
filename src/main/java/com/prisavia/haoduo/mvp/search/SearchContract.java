/*
 * Callbacks the search page implements so that its presenter can deliver history entries, hot
 * tags, or a hot-tag loading error.
 */
package com.prisavia.haoduo.mvp.search;

import com.prisavia.haoduo.data.cbentity.CbHotTagData;
import com.prisavia.haoduo.db.data.SearchHistoryData;

import java.util.List;

public interface SearchContract {
    interface SearchView {

        void resetHistoryData(List<SearchHistoryData> data);

        void resetHotData(List<CbHotTagData> dataList);

        void resetHotDataError(String errorMessage);

    }

}
