/*
 * Declares the login view and presenter pair: the view receives loginSuccessful or loginError, and
 * the presenter offers account login and third-party token login.
 */
package com.prisavia.haoduo.mvp.user.userlogin;

import com.prisavia.haoduo.mvp.base.ContentView;
import com.prisavia.haoduo.mvp.base.DataView;

public interface UserLoginContract {

    interface LoginView extends DataView<Presenter> {
        void loginSuccessful();
        void loginError(String error);

    }

    interface Presenter extends ContentView {
        void loginByAccount(String account, String pwd);
        void loginByToken(String thirdPartyAccessToken,String userId,String token2,
                          String type);
    }
}
