/*
 * Checks the comic entry screens. The comics tab of ActivityMainTabs shows topic rows and hot
 * topics with its loading and error views hidden. ActivityComicSplash leads to
 * ActivityComicMainTabs, whose first page loads the built-in recommend URL. Both the titled and
 * the full web screen load the link ComicNavigator.openWeb was given. webView finds the first
 * WebView in a subtree so its shadow's last loaded URL can be read.
 */
package com.beltetec.library.comic.mvp.main;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.beltetec.library.comic.R;
import com.beltetec.library.comic.mvp.other.ActivityComicSplash;
import com.beltetec.library.comic.mvp.web.ActivityComicFullWeb;
import com.beltetec.library.comic.mvp.web.ActivityComicTitleWeb;
import com.beltetec.library.comic.util.ComicNavigator;
import com.prisavia.haoduo.mvp.comic.ComicMainFragment;
import com.prisavia.haoduo.mvp.main.ActivityMainTabs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import lon.ei.acncb.Screens;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComicHomeTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    /** The first web view under the view. */
    static WebView webView(View view) {
        // Depth-first search that checks the view itself before its children and returns null when
        // the subtree has no WebView.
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
    public void appsComicsTabShowsTopicRowsAndHotTopics() {
        Activity main = Screens.open(ActivityMainTabs.class);
        ((ViewPager) main.findViewById(lon.ei.acncb.R.id.vp_main)).setCurrentItem(2, false);
        Screens.settle(1500);
        View tab = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            // tab stays null if no ComicMainFragment is attached; if several are attached, the
            // last one scanned is used.
            if (f instanceof ComicMainFragment) tab = f.getView();
        }
        List<String> texts = Screens.texts(tab);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("今日更新", "Iron Petal", "Letters to June")));
        // Both views must be GONE, meaning the load ended and no error view is left showing.
        assertEquals(View.GONE, tab.findViewById(R.id.loading_view).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.error_view).getVisibility());
    }

    @Test
    public void ownSplashLeadsToTabsWhoseWebChannelsLoadTheConfiguredPages() {
        Activity splash = Screens.open(ActivityComicSplash.class);
        Screens.settle(2000);
        // The instanceof check fails the test if the splash led anywhere other than
        // ActivityComicMainTabs.
        Activity tabs = Screens.follow(splash);
        assertTrue(tabs instanceof ActivityComicMainTabs);
        ViewPager pager = tabs.findViewById(R.id.vp_main);
        // The adapter must offer exactly four pages.
        assertEquals(4, pager.getAdapter().getCount());
        WebView recommend = webView(pager.getChildAt(0));
        // the own launcher refreshes only the app info, so the tabs use the built-in web config
        assertEquals(StandInServer.baseUrl() + "/index.php?m=Web&a=recommend_page", shadowOf(recommend).getLastLoadedUrl());
    }

    @Test
    public void webPagesOpenTheLinkWithAndWithoutTitle() {
        String link = StandInServer.baseUrl() + "/web/about";
        // The intent made with the third argument true is opened as ActivityComicTitleWeb, and the
        // one made with false as ActivityComicFullWeb. Both must load the same link into a WebView
        // under fl_root.
        ComicNavigator.openWeb(RuntimeEnvironment.getApplication(), link, true, false);
        Activity titled = Screens.open(ActivityComicTitleWeb.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(link, shadowOf(webView(titled.findViewById(R.id.fl_root))).getLastLoadedUrl());
        ComicNavigator.openWeb(RuntimeEnvironment.getApplication(), link, false, false);
        Activity full = Screens.open(ActivityComicFullWeb.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(link, shadowOf(webView(full.findViewById(R.id.fl_root))).getLastLoadedUrl());
    }
}
