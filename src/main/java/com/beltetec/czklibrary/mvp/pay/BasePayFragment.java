/*
 * Fragment counterpart of BasePayActivity. It keeps one lazily created UserAmountPresenter bound
 * to the fragment and shows load errors through showMessage. The balance callbacks stay empty for
 * subclasses, and the presenter is cleaned up after the base fragment's own uiDestroy.
 */
package com.beltetec.czklibrary.mvp.pay;

import com.beltetec.czklibrary.data.uidata.UiUserAmountData;
import com.beltetec.czklibrary.ui.fragment.base.BaseFragment;

public abstract class BasePayFragment extends BaseFragment implements PayAmountContract.PayAmountView {

    private UserAmountPresenter presenter;

    public UserAmountPresenter getPayPresenter() {
        if (presenter == null) {
            presenter = new UserAmountPresenter(this);
        }
        return presenter;
    }

    @Override
    public void loadError(String error) {
        showMessage(error);
    }

    @Override
    public void queryUserAmountOk(UiUserAmountData data) {

    }

    @Override
    public void queryUserAmountError(String msg) {

    }

    @Override
    public void uiDestroy() {
        super.uiDestroy();
        if (presenter != null) {
            presenter.clearDisposables();
            presenter = null;
        }
    }
}
