/*
 * Starts at the splash screen and follows the user to the main tabs, with the server reporting a
 * newer release so the update dialog appears. The single test checks the skip button's countdown,
 * the four tabs and the update message. It then checks that back brings up the exit dialog and
 * that the QQ share in that dialog ends with a toast.
 */
package com.prisavia.haoduo.ui.activity;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.prisavia.haoduo.mvp.main.ActivityMainTabs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import lon.ei.acncb.R;
import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        Screens.prepare();
        // the server announces a newer release than the app's 3.8.8
        System.setProperty("stub.latest.version", "3.9.0");
    }

    /**
     * Clears the property so later tests see no newer release.
     */
    @After
    public void tearDown() {
        System.clearProperty("stub.latest.version");
    }

    @Test
    public void splashCountsDownSkipsToFourTabsWithUpdatePromptAndExitDialog() {
        SplashActivity splash = Screens.open(SplashActivity.class);
        Button skip = splash.findViewById(R.id.btn_next);
        assertTrue(skip.isEnabled());
        // The label must read the skip word followed by 1, 2 or 3 seconds left; the label itself
        // is the failure message.
        assertTrue(skip.getText().toString(), skip.getText().toString().matches("跳过 [123]s"));
        skip.performClick();
        Screens.settle(200);
        Activity next = Screens.follow(splash);
        assertTrue(next instanceof ActivityMainTabs);
        // Skipping starts the main tabs and finishes the splash.
        assertTrue(splash.isFinishing());

        ViewPager pager = next.findViewById(R.id.vp_main);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(Screens.texts(next).containsAll(Arrays.asList("美图", "小说", "漫画", "我的")));

        FragmentActivity tabs = (FragmentActivity) next;
        // The update dialog is found by its tag once the tabs are up; it quotes the version set in
        // setUp.
        DialogFragment update = (DialogFragment) tabs.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment");
        assertTrue(Screens.texts(update.getView()).toString().contains("Version 3.9.0 is out."));
        update.getView().findViewById(R.id.btn_cancel).performClick();
        Screens.settle(200);

        // Back opens the exit dialog rather than finishing the tabs.
        tabs.onBackPressed();
        Screens.settle(200);
        DialogFragment exit = (DialogFragment) tabs.getSupportFragmentManager().findFragmentByTag("ExitDialogFragment");
        assertTrue(Screens.texts(exit.getView()).contains("真的要离开吗？"));
        assertTrue(!tabs.isFinishing());

        // Sharing to QQ from the exit dialog ends with the share-cancelled toast.
        exit.getView().findViewById(R.id.rl_shared_qq).performClick();
        Screens.settle(500);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
    }
}
