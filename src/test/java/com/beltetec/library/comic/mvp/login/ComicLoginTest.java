/*
 * Checks that collecting a comic while logged out starts an implicit login intent. It also checks
 * that the login screen can both register a new account and log in a seed account. followImplicit
 * resolves the intent's action through the package manager and opens the matching activity with
 * the intent made explicit. The steps run in a fixed order: log out, register, log out, then log
 * in, with OacgUaaManage's login state checked after each step.
 */
package com.beltetec.library.comic.mvp.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beltetec.library.comic.R;
import com.beltetec.library.comic.mvp.catalog.ActivityComicChapterUiMax;
import com.beltetec.library.comic.util.ComicNavigator;
import com.beltetec.oacguaa.sdk.OacgUaaManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lon.ei.acncb.Screens;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComicLoginTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    /** Opens the activity that the implicit intent the given activity started resolves to. */
    static Activity followImplicit(Activity from) throws Exception {
        // A NullPointerException follows if the screen started nothing; otherwise the intent must
        // carry the com.beltetec.LOGIN action.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals("com.beltetec.LOGIN", next.getAction());
        // resolveActivity looks up the activity registered for the action. setClassName then makes
        // the intent explicit, so it names the same class that gets opened.
        ResolveInfo info = from.getPackageManager().resolveActivity(next, 0);
        next.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // asSubclass fails with ClassCastException if the resolved class is not an Activity.
        return Screens.open(Class.forName(info.activityInfo.name).asSubclass(Activity.class), next);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void collectingLoggedOutOpensLoginWhereARegisteredUserLogsIn() throws Exception {
        OacgUaaManage.get().logout();
        ComicNavigator.openComicDetail(RuntimeEnvironment.getApplication(), "c1");
        Activity detail = Screens.open(ActivityComicChapterUiMax.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Screens.settle(1000);
        detail.findViewById(R.id.tv_comic_add_title).performClick();
        Activity login = followImplicit(detail);
        assertTrue(login instanceof ActivityComicUserLogin);

        // register: pin code, then the form
        login.findViewById(R.id.tv_register_of_tel).performClick();
        Screens.settle(300);
        type(login, R.id.et_user_tel, "13900000009");
        login.findViewById(R.id.tv_send_pin_code).performClick();
        Screens.settle(1000);
        type(login, R.id.et_user_pw, "password9");
        // StandInServer.verifyCode returns the code issued for this number after the
        // tv_send_pin_code click above, so that click must come first.
        type(login, R.id.et_pin_code, StandInServer.verifyCode("13900000009"));
        ((CheckBox) login.findViewById(R.id.cb_user_agreement)).setChecked(true);
        login.findViewById(R.id.btn_commit).performClick();
        Screens.settle(2000);
        // The finishing login screen and isLogin returning true together show that registering
        // also logs the user in.
        assertTrue(login.isFinishing());
        assertTrue(OacgUaaManage.get().isLogin());

        // log out, then log in as the seed user Alice
        OacgUaaManage.get().logout();
        assertFalse(OacgUaaManage.get().isLogin());
        detail.findViewById(R.id.tv_comic_add_title).performClick();
        login = followImplicit(detail);
        type(login, R.id.et_user_email_tel, "13800000001");
        type(login, R.id.et_user_pw, "secret01");
        login.findViewById(R.id.btn_login).performClick();
        Screens.settle(2000);
        assertTrue(OacgUaaManage.get().isLogin());
        // The assertion fixes the result code the login screen sets after a successful login at
        // 1101.
        assertEquals(1101, shadowOf(login).getResultCode());
    }
}
