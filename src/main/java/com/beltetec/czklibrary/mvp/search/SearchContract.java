/*
 * Defines View2, the callbacks through which SearchRecordPresenter hands history and hot search
 * lists to the search screen, on top of ErrorView2's error reporting.
 */
package com.beltetec.czklibrary.mvp.search;

import com.beltetec.czklibrary.data.config.CbSearchData;
import com.beltetec.czklibrary.data.uidata.SearchHistoryData;
import com.beltetec.czklibrary.mvp.base.ErrorView2;

import java.util.List;

public interface SearchContract {

    interface View2 extends ErrorView2{
        void resetHistory(List<SearchHistoryData> list );
        void resetHotSearchDatas(List<CbSearchData> list);
    }

}
