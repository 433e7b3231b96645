/*
 * Runs the two login requests from ApiRequests and reports their outcome to the LoginView it was
 * built with. Each request is observed on the main thread and registered with addDisposable.
 * Success maps to loginSuccessful and failure to loginError. release drops the view before the
 * base release, and every callback checks the view for null, so a reply arriving after release is
 * ignored.
 */
package com.prisavia.haoduo.mvp.user.userlogin;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.prisavia.haoduo.api.request.ApiRequests;
import com.prisavia.haoduo.data.cbentity.CbOacgLoginData;
import com.prisavia.haoduo.data.uidata.UiUserData;
import com.prisavia.haoduo.mvp.presenter.BasePresenter;

public class UserLoginPresenter extends BasePresenter implements UserLoginContract.Presenter {

    /**
     * Set in the constructor and cleared by release; null means no view receives results.
     */
    private UserLoginContract.LoginView view;

    public UserLoginPresenter( UserLoginContract.LoginView view) {
        this.view = view;

    }

    @Override
    public void loginByAccount(String account, String pwd) {
        // The returned user data is not used here, since success only signals the view. Every
        // error, network failures included, is reported as the wrong-account-or-password message.
        addDisposable(ApiRequests.loginByPhone(account, pwd)
                .observeOn(AndroidSchedulers.mainThread())
                .share()
                 .subscribe(new Consumer<UiUserData>() {
                     @Override
                     public void accept(UiUserData uiUserData) {
                         handleLoginSuccess(uiUserData);
                     }

                     private void handleLoginSuccess(UiUserData uiUserData) {
                         if (view != null) {
                             view.loginSuccessful(); }
                     }

                 },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                handleLoginError(throwable);
                            }

                            private void handleLoginError(Throwable error) {
                                if (view != null) {
                                    view.loginError("账号或者密码错误");
                                }
                            }
                        }));


    }

    @Override
    public void loginByToken(String thirdPartyAccessToken, String userId,
                             String token2,String type) {
        // Unlike account login, the error's own message is passed on, and Throwable.getMessage can
        // be null. The views shown pass it through ErrorMessages.orNetworkError.
        addDisposable(ApiRequests.loginOutside(thirdPartyAccessToken,userId,token2,type)
                .observeOn(AndroidSchedulers.mainThread())
                .share()
                .subscribe(new Consumer<CbOacgLoginData>() {
                    @Override
                    public void accept(CbOacgLoginData uiUserData) {
                        handleTokenLoginSuccess(uiUserData);
                    }

                    private void handleTokenLoginSuccess(CbOacgLoginData uiUserData) {
                        if (view != null) {
                            view.loginSuccessful();
                        }
                    }
                },
                 new Consumer<Throwable>() {
                     @Override
                     public void accept(Throwable throwable) {
                         handleTokenLoginError(throwable);
                     }

                     private void handleTokenLoginError(Throwable error) {
                         if (view != null) {
                             view.loginError(error.getMessage());
                         }
                     }
                 }));
    }

    @Override
    public void release() {
        // Clearing the view makes the null checks in pending callbacks skip it.
        this.view = null;
        super.release();
    }

}
