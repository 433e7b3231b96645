/*
 * Presenter for profile editing; it keeps the given view until release, which clears it before
 * running the base release.
 */
package com.prisavia.haoduo.mvp.user.edituserinfo;

import android.support.annotation.NonNull;

import com.prisavia.haoduo.mvp.presenter.BasePresenter;

public class EditUserInfoPresenter extends BasePresenter implements EditUserInfoContract.Presenter {

    EditUserInfoContract.View2 view;

    public EditUserInfoPresenter(@NonNull EditUserInfoContract.View2 view) {
        this.view = view;
    }

    @Override
    public void release() {
        view = null;
        super.release();
    }
}
