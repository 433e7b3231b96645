/*
 * Opens a comic's detail screen through ComicNavigator, shows its share sheet, and clicks each
 * platform button on a device without those platforms' apps. clickAndToast clicks a sheet button,
 * waits 200 ms, and returns the latest toast text. The test compares that text with the cancelled
 * message or with a not-installed message.
 */
package com.beltetec.third;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.beltetec.library.comic.R;
import com.beltetec.library.comic.mvp.catalog.ActivityComicChapterUiMax;
import com.beltetec.library.comic.util.ComicNavigator;
import com.beltetec.third.model.WBShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    /**
     * The latest toast may predate the click if the click shows none, so a stale text can still
     * match.
     */
    private static String clickAndToast(DialogFragment dialog, int button) {
        dialog.getView().findViewById(button).performClick();
        Screens.settle(200);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void comicShareSheetGoesThroughEachPlatformWithoutItsApp() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ComicNavigator.openComicDetail(host, "c1");
        FragmentActivity detail = (FragmentActivity) Screens.follow(host);
        Screens.settle(1000);
        detail.findViewById(R.id.tv_comic_share_title).performClick();
        Screens.settle(1500);
        // The sheet is looked up by its fragment tag after the share title is clicked and 1500 ms
        // have passed.
        DialogFragment sheet = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ComicShareDialogFragment");

        String cancelled = RuntimeEnvironment.getApplication().getString(R.string.share_canceled);
        assertEquals(cancelled, clickAndToast(sheet, R.id.btn_qq));
        assertEquals(cancelled, clickAndToast(sheet, R.id.btn_qzone));
        // Without the WeChat app, the button shows a not-installed message instead of the
        // cancelled message that the two QQ buttons give.
        assertEquals("目前您未安装微信客户端，需要安装才能使用！", clickAndToast(sheet, R.id.btn_wx));

        // The Weibo button first opens WBShareActivity, and the not-installed toast comes after
        // that screen has started.
        sheet.getView().findViewById(R.id.btn_wb).performClick();
        Activity weibo = Screens.follow(detail);
        assertEquals(WBShareActivity.class, weibo.getClass());
        assertEquals("目前您未安装微博客户端，需要安装才能使用！", ShadowToast.getTextOfLatestToast());
    }
}
