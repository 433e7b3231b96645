/*
 * Defines the callback that hands the ordered stories to the view.
 */
package com.beltetec.czklibrary.mvp.order;

import com.beltetec.czklibrary.data.uidata.UiStoryData;

import java.util.List;

public interface OrderContract {

    interface View2 {
        void resetOrderData(List<UiStoryData> data);

    }
}
