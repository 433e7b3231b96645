/*
 * Opens screens directly through Screens.open or the navigator and checks what each shows. The old
 * main screen's two popup menus are tested, and my center is checked with Bob logged in. The old
 * login screen is tested by account and password, and the comic search screen by the page its web
 * view loads. webViewIn searches a view tree for the web view, whose shadow reports the last
 * loaded URL.
 */
package com.prisavia.haoduo.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.prisavia.haoduo.format.UserSession;
import com.prisavia.haoduo.mvp.comic.ActivityComicSearch;
import com.prisavia.haoduo.mvp.setting.ActivityAppSetting;
import com.prisavia.haoduo.mvp.user.personcenter.ActivityMyCenter;
import com.prisavia.haoduo.mvp.user.userlogin.ActivityUserLogin;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import lon.ei.acncb.R;
import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens nothing in the app starts, opened by their declared intents. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null when there
     * is none.
     */
    private static WebView webViewIn(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webViewIn(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void oldMainShowsAlbumsWithRankAndSettingMenus() {
        ActivityMain main = Screens.open(ActivityMain.class);
        // The old main screen lists these three titles from the server.
        assertTrue(Screens.texts(main).containsAll(Arrays.asList("Azure Sky", "Alice's desk", "The Clockwork Fox")));

        main.findViewById(R.id.ll_center).performClick();
        // The center button shows a popup, found through the application's latest popup window.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        main.findViewById(R.id.iv_setting).performClick();
        // The settings button opens another popup; its setting item must open the app settings
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_setting).performClick();
        assertTrue(Screens.follow(main) instanceof ActivityAppSetting);
    }

    @Test
    public void myCenterShowsTheLoggedInUser() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // My center shows the logged-in user, so Bob logs in first.
        Screens.logInAsBob(host);
        ActivityNavigator.openMyCenter(host);
        Activity center = Screens.follow(host);
        assertTrue(center instanceof ActivityMyCenter);
        assertTrue(Screens.texts(center).contains("Bob"));
    }

    @Test
    public void oldLoginScreenLogsInByAccount() {
        ActivityUserLogin login = Screens.open(ActivityUserLogin.class);
        ((EditText) login.findViewById(R.id.et_login_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("secret01");
        // Account 13800000001 with secret01 logs in as Alice, and the screen closes afterwards.
        login.findViewById(R.id.btn_login).performClick();
        Screens.settle(1500);
        assertEquals("Alice", UserSession.getUserData().getUser_nickname());
        assertTrue(login.isFinishing());
    }

    @Test
    public void comicSearchLoadsTheRecommendPage() {
        ActivityComicSearch search = Screens.open(ActivityComicSearch.class);
        // The web view inside fl_web has already loaded the recommend page when the screen opens.
        String url = shadowOf(webViewIn(search.findViewById(R.id.fl_web))).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/index.php?m=ComicV5x&a=recommend_page"));
    }
}
