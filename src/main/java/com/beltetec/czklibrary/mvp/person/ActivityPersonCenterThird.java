/*
 * Person center variant that keeps the parent's views, clicks and data loading but sets its own
 * visibility: login text, logout text, password row and edit icon stay hidden in both states, the
 * logout icon ends visible in both, the charge row and cached balance show only when logged in,
 * and the login status prompt only when logged out.
 */
package com.beltetec.czklibrary.mvp.person;

import android.view.View;

import com.beltetec.czklibrary.state.AmountManager;

public class ActivityPersonCenterThird extends ActivityPersonCenter{

    @Override
    protected void refreshUi() {
        if (isUserLogin()){
            loginText.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
            loginStatusText.setVisibility(View.GONE);
            logoutText.setVisibility(View.GONE);
            editPwdLayout.setVisibility(View.GONE);
            editInfoIcon.setVisibility(View.GONE);
            chargeLayout.setVisibility(View.VISIBLE);
            queryUserAmountOk(AmountManager.getInstance().getAmount());
        }else {
            loginText.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
            loginStatusText.setVisibility(View.VISIBLE);
            logoutText.setVisibility(View.GONE);
            editPwdLayout.setVisibility(View.GONE);
            editInfoIcon.setVisibility(View.GONE);
            chargeLayout.setVisibility(View.GONE);
        }
        // As in the parent, the name and bind-phone row are refreshed in both states.
        refreshUserName();
        refreshBoundPhone();
    }

}
