/*
 * Robolectric tests of the novels tab inside ActivityMainTabs, reached by moving the main pager to
 * index 1. One test checks the tab's stories, then moves to its category page and follows a
 * category into ActivityCatalog. The other presses the boys and girls labels and checks each
 * CatalogFragment. The helpers find and click locate views by exact text under a root, so labels
 * without ids can be pressed.
 */
package com.beltetec.czklibrary.mvp.tabmain;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.mvp.catalog.ActivityCatalog;
import com.prisavia.haoduo.mvp.main.ActivityMainTabs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's novels tab (recommend page, category page) and the category list it opens. */
@RunWith(RobolectricTestRunner.class)
public class NovelsTabTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    /** The last view showing exactly this text under root, or null. */
    static View find(View root, String text) {
        // The root counts as a hit when it is a TextView with exactly this text; any later hit
        // among its children replaces it, so the last match in depth-first order wins.
        View hit = root instanceof TextView && text.equals(((TextView) root).getText().toString()) ? root : null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = find(((ViewGroup) root).getChildAt(i), text);
                if (child != null) hit = child;
            }
        }
        return hit;
    }

    /** Clicks the first clickable view at or above the (last) view showing the text. */
    static void click(View root, String text) {
        View v = find(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void novelsTabShowsServerStoriesAndCategoryOpensItsList() {
        ActivityMainTabs main = Screens.open(ActivityMainTabs.class);
        ((ViewPager) main.findViewById(lon.ei.acncb.R.id.vp_main)).setCurrentItem(1, false);
        Screens.settle(2000);
        // The tab is taken as the fragment at index 1 of the activity's fragment manager, so this
        // depends on the order the fragments were added.
        Fragment tab = main.getSupportFragmentManager().getFragments().get(1);
        List<String> shown = Screens.texts(tab.getView());
        assertTrue(shown.contains("The Clockwork Fox"));
        assertTrue(shown.contains("Rooftop Club"));

        ((ViewPager) tab.getView().findViewById(R.id.vp_tab_fragment)).setCurrentItem(1, false);
        Screens.settle(1500);
        View categoryPage = tab.getChildFragmentManager().getFragments().get(1).getView();
        click(categoryPage, "Campus"); // the label under the Campus heading
        Activity list = Screens.follow(main);
        assertEquals(ActivityCatalog.class, list.getClass());
        Screens.settle(1000);
        List<String> stories = Screens.texts(list);
        assertTrue(stories.contains("Rooftop Club"));
        // The Campus catalog must list Rooftop Club and must not list The Clockwork Fox.
        assertFalse(stories.contains("The Clockwork Fox"));
    }

    @Test
    public void boysAndGirlsPagesListOnlyTheirOwnStories() {
        ActivityMainTabs main = Screens.open(ActivityMainTabs.class);
        ((ViewPager) main.findViewById(lon.ei.acncb.R.id.vp_main)).setCurrentItem(1, false);
        Screens.settle(2000);
        Fragment tab = main.getSupportFragmentManager().getFragments().get(1);
        // Each entry holds a page label, a story the page must show and a story it must not; for
        // example, "男生" must show The Clockwork Fox and hide Rooftop Club.
        for (String[] page : new String[][]{{"男生", "The Clockwork Fox", "Rooftop Club"}, {"女生", "Rooftop Club", "The Clockwork Fox"}}) {
            click(tab.getView(), page[0]);
            Screens.settle(1500);
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                // Only the CatalogFragment whose seminar name equals the label is checked; if none
                // matches, nothing is asserted for that page.
                if (f instanceof com.beltetec.czklibrary.mvp.catalog.CatalogFragment
                        && ((com.beltetec.czklibrary.mvp.catalog.CatalogFragment) f).getSeminarData().getName().equals(page[0])) {
                    List<String> shown = Screens.texts(f.getView());
                    assertTrue(page[0] + shown, shown.contains(page[1]) && !shown.contains(page[2]));
                }
            }
        }
    }
}
