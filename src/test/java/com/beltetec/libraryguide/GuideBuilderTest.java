/*
 * Checks the image guides laid over the main tabs. guide returns the last child of the content
 * view when that child is a GuideImagesView. The test clicks the picture guide away, opens the
 * "me" tab to raise the person guide, and dismisses that too. A freshly opened main tabs must then
 * show no guide, because each guide key was already shown once.
 */
package com.beltetec.libraryguide;

import android.view.View;
import android.view.ViewGroup;

import com.prisavia.haoduo.mvp.main.ActivityMainTabs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuideBuilderTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    /**
     * A null result means no guide is on top. Any other last child, or a guide placed lower in the
     * content view, also yields null.
     */
    private static View guide(ActivityMainTabs activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof GuideImagesView ? last : null;
    }

    @Test
    public void mainTabsShowEachGuideOncePerKey() {
        ActivityMainTabs tabs = Screens.open(ActivityMainTabs.class);
        View picGuide = guide(tabs);
        assertTrue(picGuide != null);
        // The picture guide takes three clicks before it leaves the content view.
        for (int i = 0; i < 3; i++) picGuide.performClick();
        assertEquals(null, guide(tabs));

        // The tab bar is reached by child positions in the main layout, so reordering that
        // layout's children breaks this lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) tabs.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(2)).getChildAt(3).performClick(); // the "me" tab of ll_tabs
        Screens.settle(200);
        View personGuide = guide(tabs);
        assertTrue(personGuide != null);
        personGuide.performClick();
        assertEquals(null, guide(tabs));

        ActivityMainTabs again = Screens.open(ActivityMainTabs.class);
        assertFalse(guide(again) != null);
    }
}
