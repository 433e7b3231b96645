/*
 * Walks a signed-out user from the me tab through settings to the login screen, signs in with the
 * QQ button, and signs out again. After each step it checks UserSession and the labels on screen.
 * returnTo pauses and then resumes a screen, as when the user comes back to it, so screens that
 * refresh on resume show the new state.
 */
package com.prisavia.haoduo.mvp.user.userlogin;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.prisavia.haoduo.format.UserSession;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lon.ei.acncb.R;
import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的 → 设置 → 立即登录 → QQ登录 signs Bob in; 退出登录 logs him out again. */
@RunWith(RobolectricTestRunner.class)
public class ActivityOacgUserLoginTest {

    @Before
    public void setUp() {
        Screens.prepare();
        // the account SDK keeps its sign-in in memory from an earlier test
        UserSession.logout();
    }

    /** The user comes back to a screen: it pauses and resumes. */
    private static void returnTo(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        Screens.settle(1000);
    }

    @Test
    public void qqLoginThenLogout() {
        // No logInAsBob here: the test starts signed out.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openMainTabs(host);
        Activity tabs = Screens.follow(host);
        ((ViewPager) tabs.findViewById(R.id.vp_main)).setCurrentItem(3, false);
        Screens.settle(500);
        assertFalse(Screens.texts(tabs).contains("Bob"));
        tabs.findViewById(R.id.ll_setting).performClick();
        Activity settings = Screens.follow(tabs);
        // The same label is the login button when signed out and the logout button when signed in;
        // the test keeps this one view throughout.
        TextView loginText = settings.findViewById(R.id.tv_set_inf_exit);
        assertEquals("立即登录", loginText.getText().toString());
        loginText.performClick();
        ActivityOacgUserLogin login = (ActivityOacgUserLogin) Screens.follow(settings);

        login.findViewById(R.id.ll_qq_login).performClick();
        Screens.settle(2000);
        // The QQ login signs in as user 1002, Bob.
        assertTrue(UserSession.isLoggedIn());
        assertEquals("1002", UserSession.getUserId());
        assertTrue(login.isFinishing());
        // The login screen finishes and hands back result code 115.
        assertEquals(115, shadowOf(login).getResultCode());
        // Settings and then the tabs are resumed, in the order the user gets back to them.
        returnTo(settings);
        returnTo(tabs);
        assertEquals("退出登录", loginText.getText().toString());
        assertTrue(Screens.texts(tabs).contains("Bob"));

        // Pressing the label while signed in logs out directly.
        loginText.performClick();
        returnTo(tabs);
        assertFalse(UserSession.isLoggedIn());
        assertEquals("立即登录", loginText.getText().toString());
        assertFalse(Screens.texts(tabs).contains("Bob"));
    }
}
