/*
 * Checks that ActivityNavigator.openWebPage opens ActivityTitleWeb, which loads the given URL into
 * a WebView under fl_web, shows the page title its WebChromeClient reports, and finishes when
 * iv_back is clicked.
 */
package com.beltetec.czklibrary.ui.acitivity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.mvp.set.ActivitySet;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lon.ei.acncb.Screens;
import stubs.server.StandInServer;

/** The titled web page the app's navigator opens for agreements and links. */
@RunWith(RobolectricTestRunner.class)
public class TitleWebTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    /**
     * Searches the view tree depth first, checking the view itself before its children in child
     * order. It returns the first WebView found, or null if the subtree holds none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void titleWebLoadsTheUrlAndShowsThePageTitle() {
        // The URL starts with the address StandInServer.start returns, so the WebView's last
        // loaded URL can be compared to it exactly.
        String url = StandInServer.start() + "/agreement/pay.html";
        Activity host = Screens.open(ActivitySet.class);
        ActivityNavigator.openWebPage(host, url);
        // The cast fails the test with a ClassCastException if the followed screen is not
        // ActivityTitleWeb.
        ActivityTitleWeb web = (ActivityTitleWeb) Screens.follow(host);
        WebView page = webView(web.findViewById(R.id.fl_web));
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        // Robolectric does not report page titles on its own, so the test calls the registered
        // chrome client directly with the title it then expects on screen.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Pay Agreement");
        assertTrue(Screens.texts(web).contains("Pay Agreement"));
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
    }
}
