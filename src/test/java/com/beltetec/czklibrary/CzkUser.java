package com.beltetec.czklibrary;

import android.view.View;
import android.widget.EditText;

import com.beltetec.czklibrary.mvp.login.ActivityLogin;

import lon.ei.acncb.Screens;

/** Logs a seed user in through the module's own login screen, as the user would. */
public final class CzkUser {

    private CzkUser() {
    }

    public static ActivityLogin login(String account, String password) {
        ActivityLogin login = Screens.open(ActivityLogin.class);
        View root = login.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.et_user_account)).setText(account);
        ((EditText) root.findViewById(R.id.et_user_pwd)).setText(password);
        root.findViewById(R.id.btn_login).performClick();
        settleUntilClosed(login);
        return login;
    }

    /** Lets the login requests run until the screen closes, for at most about eight seconds. */
    public static void settleUntilClosed(android.app.Activity login) {
        for (int i = 0; i < 16 && !login.isFinishing(); i++) {
            Screens.settle(500);
        }
    }

    public static void loginAlice() {
        login("13800000001", "secret01");
    }

    public static void loginBob() {
        login("13800000002", "secret02");
    }
}
