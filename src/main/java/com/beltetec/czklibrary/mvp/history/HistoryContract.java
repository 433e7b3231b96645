/*
 * View for the history list: receives a new story list, and load errors through the inherited
 * loadError.
 */
package com.beltetec.czklibrary.mvp.history;

import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.base.ErrorView2;

import java.util.List;

public interface HistoryContract {

    interface View2 extends ErrorView2 {

        void resetData(List<UiStoryData> list);
    }
}
