/*
 * Base for payment screens that need the user's balance. It lazily creates one UserAmountPresenter
 * bound to itself and exposes refreshUserAmount to start a fetch. Load errors appear as toasts,
 * and the two balance callbacks stay empty for subclasses such as ActivityUserPay to override.
 */
package com.beltetec.czklibrary.mvp.pay;

import com.beltetec.czklibrary.data.uidata.UiUserAmountData;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;

public abstract class BasePayActivity extends BaseMainActivity implements PayAmountContract.PayAmountView {

    private UserAmountPresenter payPresenter;

    public UserAmountPresenter getPayPresenter() {
        if (payPresenter == null) {
            payPresenter = new UserAmountPresenter(this);
        }
        return payPresenter;
    }

    protected void refreshUserAmount() {
        getPayPresenter().loadUserAmount();
    }

    @Override
    public void loadError(String error) {
        showToast(error);
    }

    @Override
    public void queryUserAmountOk(UiUserAmountData data) {

    }

    @Override
    public void queryUserAmountError(String msg) {

    }

    @Override
    protected void uiDestroy() {
        if (payPresenter != null) {
            // Nulling the field after clearing lets a later getPayPresenter call build a fresh
            // presenter.
            payPresenter.clearDisposables();
            payPresenter = null;
        }
    }
}
