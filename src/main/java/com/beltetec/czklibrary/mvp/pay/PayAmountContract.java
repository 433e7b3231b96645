/*
 * View contract for balance fetches: UserAmountPresenter calls one of two callbacks, and
 * ErrorView2 supplies the generic error method.
 */
package com.beltetec.czklibrary.mvp.pay;

import com.beltetec.czklibrary.data.uidata.UiUserAmountData;
import com.beltetec.czklibrary.mvp.base.ErrorView2;

public interface PayAmountContract {

    public interface PayAmountView extends ErrorView2 {
        //获取用户金额成功
        void queryUserAmountOk(UiUserAmountData data);

        //获取用户金额失败
        void queryUserAmountError(String msg);
    }
}
