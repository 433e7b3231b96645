/*
 * Robolectric tests of the person-centre screens. One test signs Alice in and checks which rows
 * the third-party centre shows. The other signs in through a third-party login, opens the person
 * centre and binds a phone through its dialog. The binding steps must run in order: the row click
 * opens the dialog, the send-code click comes before the code is read back, and the confirm click
 * comes before the binder data is checked.
 */
package com.beltetec.czklibrary.mvp.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.beltetec.czklibrary.CzkUser;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.UserHelper;
import com.beltetec.czklibrary.mvp.login.ActivityLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lon.ei.acncb.Screens;
import stubs.server.StandInServer;

/** The third-party person centre and binding a phone from the person centre. */
@RunWith(RobolectricTestRunner.class)
public class PersonCentreTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from the state prepare sets up rather than
        // from what an earlier test left.
        Screens.prepare();
    }

    @Test
    public void thirdPartyCentreShowsTheUserAndBalanceWithoutAccountEditing() {
        // The user must be signed in before the centre opens, because the name check below reads
        // UserHelper.getUserInfo().
        CzkUser.loginAlice();
        ActivityPersonCenterThird centre = Screens.open(ActivityPersonCenterThird.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityPersonCenterThird.class));
        assertTrue(Screens.texts(centre).contains(UserHelper.getUserInfo().getName()));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_charge).getVisibility());
        // The third-party centre keeps the charge row but hides logout, password editing and
        // profile editing, each checked by its view id.
        assertEquals(View.GONE, centre.findViewById(R.id.tv_logout).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.ll_edit_pwd).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.iv_edit_info).getVisibility());
    }

    @Test
    public void bindPhoneFromThePersonCentre() {
        // a WeChat sign-in as the login screen makes it once the WeChat SDK hands back its openid
        ActivityLogin login = Screens.open(ActivityLogin.class);
        // The openid gets a System.nanoTime suffix, so each run signs in with an id not used
        // before, and the bind-phone row is expected to be visible for it.
        login.loginByThird("wx-" + System.nanoTime(), "token", "wechat");
        // The login screen must close before the centre opens, so that the centre reads the
        // signed-in user.
        CzkUser.settleUntilClosed(login);
        ActivityPersonCenter centre = Screens.open(ActivityPersonCenter.class);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_bound_phone).getVisibility());

        centre.findViewById(R.id.ll_bound_phone).performClick();
        Screens.settle(500);
        // The dialog is found by its fragment tag, so this string must match the tag the centre
        // shows it under.
        View dialog = ((DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("BoundPhoneDialogFragment")).getView();
        // Builds an 11-digit number from "136" plus the last eight digits of nanoTime,
        // zero-padded; for example, nanoTime 1234567 gives "13601234567".
        String phone = "136" + String.format("%08d", System.nanoTime() % 100000000L);
        ((EditText) dialog.findViewById(R.id.et_input_account)).setText(phone);
        dialog.findViewById(R.id.tv_send_code).performClick();
        Screens.settle(1000);
        ((EditText) dialog.findViewById(R.id.et_input_code)).setText(StandInServer.verifyCode(phone));
        dialog.findViewById(R.id.tv_ok).performClick();
        Screens.settle(2000);

        // Binding is checked in two places: UserHelper's binder data and the centre hiding the
        // bind row.
        assertTrue(UserHelper.getBinderData().isPhone());
        assertEquals(View.GONE, centre.findViewById(R.id.ll_bound_phone).getVisibility());
    }
}
