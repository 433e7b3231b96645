package com.prisavia.haoduo.mvp.user.userlogin;

import android.app.Activity;
import android.widget.TextView;

import com.beltetec.third.data.QQAuthorizationData;
import com.prisavia.haoduo.format.UserSession;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;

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

/** H12: log in from the settings (QQ only) and log out again. */
@RunWith(RobolectricTestRunner.class)
public class ActivityOacgUserLoginTest {

    @Before
    public void setUp() {
        Screens.prepare();
        // the account SDK keeps its sign-in in memory from an earlier test
        UserSession.logout();
    }

    @Test
    public void qqLoginThenLogout() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openAppSetting(host);
        Activity settings = Screens.follow(host);
        TextView loginText = settings.findViewById(R.id.tv_set_inf_exit);
        assertEquals("立即登录", loginText.getText().toString());
        loginText.performClick();
        ActivityOacgUserLogin login = (ActivityOacgUserLogin) Screens.follow(settings);

        // the QQ stand-in answers "not signed in"
        login.findViewById(R.id.ll_qq_login).performClick();
        Screens.settle(1000);
        assertFalse(UserSession.isLoggedIn());
        assertFalse(login.isFinishing());

        // what QQ hands back once signed in: Alice's account
        login.loginByThirdPart("QQ", QQAuthorizationData.parse("{\"openid\":\"qq-1001\",\"access_token\":\"qq-1001\"}"));
        Screens.settle(2000);
        assertTrue(UserSession.isLoggedIn());
        assertEquals("1001", UserSession.getUserId());
        assertTrue(login.isFinishing());
        assertEquals(115, shadowOf(login).getResultCode());

        loginText.performClick();
        assertFalse(UserSession.isLoggedIn());
        assertEquals("立即登录", loginText.getText().toString());
    }
}
