/*
 * Runs picture-viewer actions against a stub server. setUp signs in a test user, opens the Azure
 * Sky album, taps its second grid item, and pages the viewer until picture 102 is current. Each
 * test clicks a viewer button, waits, and checks the toast, the visible texts, and what the server
 * returns. album fetches an album's picture list from the server named by the stub.server system
 * property, so likes, tags and collected pictures are checked where they are stored.
 */
package com.prisavia.haoduo.mvp.browerimages;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.beltetec.lock.util.LockPrefs;
import com.prisavia.everyimage.old.ShareActivity;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.format.PrefSettings;
import com.prisavia.haoduo.mvp.picgroupimages.ActivityIpPicGroupImages;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import lon.ei.acncb.R;
import lon.ei.acncb.Screens;
import stubs.host.ShadowWallpaperManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PictureActionsTest {

    private ActivityBrowserImages viewer;

    /** Bob (1002) signs in through the login screen's QQ callback, then views his picture 102 in the IP album. */
    @Before
    public void setUp() {
        Screens.prepare();
        // External storage is reported as mounted so the download button can save to a folder.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Screens.logInAsBob(host);
        // With mode-first off and the browser enabled, the grid tap opens ActivityBrowserImages
        // directly, skipping the mode chooser that ViewersTest passes through.
        PrefSettings.setBrowserModeFirst(false);
        PrefSettings.setBrowserEnabled(true);
        UiTopicItemData azure = new UiTopicItemData();
        azure.setId("1");
        azure.setStr_name("Azure Sky");
        azure.setTopic_sort_id("1");
        ActivityNavigator.openPicGroupBySortId(host, azure);
        ActivityIpPicGroupImages album = (ActivityIpPicGroupImages) Screens.follow(host);
        ((RecyclerView) album.findViewById(R.id.rv_list)).getChildAt(1).performClick();
        viewer = (ActivityBrowserImages) Screens.follow(album);
        // Pages forward one picture at a time, without animation, until id 102 is current. This
        // relies on 102 lying at or after the tapped position.
        ViewPager pages = viewer.findViewById(R.id.viewpager_images);
        while (!viewer.getCurData().getId().equals("102")) pages.setCurrentItem(pages.getCurrentItem() + 1, false);
        Screens.settle(200);
    }

    /**
     * Reads page 0 of the given topic's picture list as UTF-8. try-with-resources closes the
     * stream even when an assertion on the text fails.
     */
    private static String album(String id) throws Exception {
        try (InputStream in = new URL(System.getProperty("stub.server")
                + "/tupian.php?m=TupianV4x&a=topicpiclist&page_num=0&topic_id=" + id).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Finds a dialog by its fragment tag, or returns null when none is attached.
     */
    private DialogFragment dialog(String tag) {
        return (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void likeAndEditTagsReachTheServer() throws Exception {
        long hot = viewer.getCurData().getHot();
        viewer.findViewById(R.id.ib_link).performClick();
        Screens.settle(1000);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // The like raises the shown count by one from the value read before the click; for
        // example, hot 7 becomes 赞8. The server's album list must carry the same hot value for
        // picture 102.
        assertTrue(Screens.texts(viewer).contains("UP:Bob 赞" + (hot + 1)));
        assertTrue(album("1").contains("\"id\":\"102\""));
        assertTrue(album("1").contains("\"hot\":" + (hot + 1)));

        // Tapping the hot label opens the tag editor, registered under the tag
        // LoadingDialogFragment.
        viewer.findViewById(R.id.tv_pic_hot).performClick();
        Screens.settle(200);
        DialogFragment tags = dialog("LoadingDialogFragment");
        ((EditText) tags.getView().findViewById(R.id.et_pic_label)).setText("storm");
        tags.getView().findViewById(R.id.btn_ok).performClick();
        Screens.settle(1000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(viewer).toString(), Screens.texts(viewer).contains("标签:storm"));
        assertTrue(album("1").contains("\"pic_tags\":\"storm\""));
    }

    @Test
    public void collectIntoOwnAlbumAndIntoANewOne() throws Exception {
        viewer.findViewById(R.id.ib_sub).performClick();
        Screens.settle(1000);
        // The user's albums are searched by name. walls stays -1 if none matches.
        ListView albums = dialog("PicBagSelectDialogFragment").getView().findViewById(R.id.lv_list);
        int walls = -1;
        for (int i = 0; i < albums.getAdapter().getCount(); i++) {
            if (((UiTopicItemData) albums.getAdapter().getItem(i)).getStr_name().equals("Bob's walls")) walls = i;
        }
        albums.performItemClick(null, walls, 0);
        Screens.settle(1000);
        assertEquals("图片收藏成功", ShadowToast.getTextOfLatestToast());
        // Album 5 is expected to be the album just chosen, now holding picture 102.
        assertTrue(album("5").contains("\"id\":\"102\""));

        viewer.findViewById(R.id.ib_sub).performClick();
        Screens.settle(1000);
        // The same dialog's new button leads to TopicEditDialogFragment. Entering a name and
        // description creates the album and collects the picture into it.
        dialog("PicBagSelectDialogFragment").getView().findViewById(R.id.btn_new).performClick();
        Screens.settle(200);
        DialogFragment create = dialog("TopicEditDialogFragment");
        ((EditText) create.getView().findViewById(R.id.et_topic_name)).setText("Storms");
        ((EditText) create.getView().findViewById(R.id.et_topic_desc)).setText("Dark skies");
        create.getView().findViewById(R.id.btn_ok).performClick();
        Screens.settle(1500);
        assertEquals("图片收藏成功", ShadowToast.getTextOfLatestToast());
        // The new album must appear in the user's info fetched from the server.
        try (InputStream in = new URL(System.getProperty("stub.server") + "/tupian.php?m=TupianV4x&a=userinfo&accept_uid=1002").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"str_name\":\"Storms\""));
        }
    }

    @Test
    public void saveWallpaperLockPictureAndShare() {
        viewer.findViewById(R.id.ib_wallpaper).performClick();
        Screens.settle(1500);
        assertEquals("设置壁纸成功", ShadowToast.getTextOfLatestToast());
        // The shadow wallpaper manager counts the bytes it was given, so a positive count means a
        // picture was set.
        assertTrue(ShadowWallpaperManager.bytes > 0);

        viewer.findViewById(R.id.ib_down).performClick();
        Screens.settle(1500);
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("图片已保存到："));
        // The folder is whatever follows the fixed toast prefix, and it must exist and contain at
        // least one file.
        File dir = new File(saved.substring("图片已保存到：".length()));
        assertTrue(dir.isDirectory() && dir.list().length > 0);

        viewer.findViewById(R.id.ib_lockscreen).performClick();
        Screens.settle(1500);
        assertEquals("锁屏设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(LockPrefs.getLockFile(viewer).exists());

        // the QQ session of the sign-in is valid: the avatar goes to QQ, which is not installed here
        viewer.findViewById(R.id.ib_changeqqhead).performClick();
        // Sets the QQ avatar from the signed-in session; with QQ not installed, this reports
        // failure.
        Screens.settle(1500);
        assertEquals("设置QQ头像失败", ShadowToast.getTextOfLatestToast());

        viewer.findViewById(R.id.ib_share).performClick();
        // Share starts ShareActivity directly, with the current picture's id 102 in the picid
        // extra.
        android.content.Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("102", share.getStringExtra("picid"));
    }

    @Test
    public void shareToQqAnswers() {
        viewer.findViewById(R.id.ib_share).performClick();
        Activity share = Screens.follow(viewer);
        // Tapping QQ on the share screen, with QQ not installed, reports the share as cancelled.
        share.findViewById(R.id.tv_share_qq).performClick();
        Screens.settle(300);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
    }
}
