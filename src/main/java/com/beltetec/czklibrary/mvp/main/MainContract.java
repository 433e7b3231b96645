/*
 * Declares the main-screen view contract: a view that also receives errors through ErrorView2 and
 * replaces its story list.
 */
package com.beltetec.czklibrary.mvp.main;

import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.base.ErrorView2;

import java.util.List;

public interface MainContract {

    interface View2 extends ErrorView2 {
        /**
         *
         * @param data 数据
         */
        void resetData(List<UiStoryData> data);
    }
}
