/*
 * Robolectric tests of the settings screen and the screens around it: clearing the web cache,
 * checking for an update, choosing a theme, opening about, sending feedback, and the splash
 * handing over to the main tabs. Each test opens its screen, clicks a row by id, and gives the
 * asynchronous work time through Screens.settle. It then checks a toast, the activity started
 * next, or the state held by AppContext.
 */
package com.beltetec.czklibrary.mvp.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.beltetec.chromeweb.WebViewDirs;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.mvp.feedback.ActivityFeedback;
import com.beltetec.czklibrary.mvp.tabmain.ActivityCzkMainTabs;
import com.beltetec.czklibrary.ui.acitivity.ActivityAbout;
import com.beltetec.czklibrary.ui.acitivity.ActivitySplash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import lon.ei.acncb.Screens;

/** Settings (cache, update, theme), about, feedback, and the module's own splash and tabs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    @Test
    public void clearCacheEmptiesTheWebCache() throws Exception {
        // The folder is the cache directory WebViewDirs reports for the app context; a 4096-byte
        // file is written into it so there is something to clear.
        File cache = new File(WebViewDirs.getCacheDir(AppContext.getInstance().getContext()));
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "page.html"))) {
            out.write(new byte[4096]);
        }
        ActivitySet set = Screens.open(ActivitySet.class);
        set.findViewById(R.id.cl_clear_cache).performClick();
        Screens.settle(6000);

        // The whole folder must be gone, not just emptied, and the success toast must be the
        // latest one shown.
        assertFalse(cache.exists());
        assertEquals(set.getString(R.string.czk_clear_cache_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkUpdateSaysTheAppIsCurrent() {
        ActivitySet set = Screens.open(ActivitySet.class);
        set.findViewById(R.id.cl_check_update).performClick();
        Screens.settle(2000);
        // The toast text is compared literally, so any change to the wording makes this check
        // fail.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void themeDialogChangesTheThemeColour() {
        ActivitySet set = Screens.open(ActivitySet.class);
        int before = AppContext.getInstance().getThemeColor();
        set.findViewById(R.id.cl_app_theme).performClick();
        Screens.settle(500);
        DialogFragment dialog = (DialogFragment) set.getSupportFragmentManager().findFragmentByTag("AppThemeDialogFragment");
        RecyclerView themes = dialog.getView().findViewById(R.id.rv_list);
        // Picks an entry whose colour differs from the current one: if entry 0 already has the
        // current colour, pick is 1, otherwise 0. This needs at least two themes.
        int pick = AppContext.getInstance().getThemes().get(0).getColorValue() == before ? 1 : 0;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // chosen row must be on screen.
        themes.findViewHolderForAdapterPosition(pick).itemView.performClick();
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        Screens.settle(500);

        assertNotEquals(before, AppContext.getInstance().getThemeColor());
        // The colour must both differ from before and equal the picked theme's colour value.
        assertEquals(AppContext.getInstance().getThemes().get(pick).getColorValue(), AppContext.getInstance().getThemeColor());
    }

    @Test
    public void aboutShowsTheVersion() {
        ActivitySet set = Screens.open(ActivitySet.class);
        set.findViewById(R.id.cl_about_app).performClick();
        Activity about = Screens.follow(set);
        assertTrue(about instanceof ActivityAbout);
        // The version label is matched as an exact text.
        assertTrue(Screens.texts(about).contains("版本 1.0"));
    }

    @Test
    public void feedbackIsSent() {
        ActivityFeedback feedback = Screens.open(ActivityFeedback.class);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("The reader skips a page.");
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("reader@example.com");
        feedback.findViewById(R.id.tv_commit).performClick();
        Screens.settle(2000);
        assertEquals(feedback.getString(R.string.czk_feedback_send_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashCountsDownToTheTabs() {
        ActivitySplash splash = Screens.open(ActivitySplash.class);
        Activity tabs = null;
        // Polls up to 20 times at 500 ms, about 10 s in all, stopping once the splash has started
        // another activity; if it never does, tabs stays null and the instanceof check fails.
        for (int i = 0; i < 20 && tabs == null; i++) {
            Screens.settle(500);
            tabs = Screens.follow(splash);
        }
        assertTrue(tabs instanceof ActivityCzkMainTabs);
        // The three tab labels must all be among the shown texts.
        assertTrue(Screens.texts(tabs).containsAll(java.util.Arrays.asList("书架", "书城", "我的")));
    }
}
