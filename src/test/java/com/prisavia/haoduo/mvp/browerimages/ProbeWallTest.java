package com.prisavia.haoduo.mvp.browerimages;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.beltetec.lock.util.LockPrefs;
import com.beltetec.third.data.QQAuthorizationData;
import com.prisavia.everyimage.old.ShareActivity;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.format.PrefSettings;
import com.prisavia.haoduo.mvp.picgroupimages.ActivityIpPicGroupImages;
import com.prisavia.haoduo.mvp.user.userlogin.ActivityOacgUserLogin;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import lon.ei.acncb.R;
import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProbeWallTest.ShadowGifInfoHandle.class)
public class ProbeWallTest {

    /**
     * The like confirmation plays a GIF, whose decoder is a native library that a JVM cannot load:
     * the handle skips loading it and answers a 1x1 picture (its other native calls answer 0).
     */
    @Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
    public static class ShadowGifInfoHandle {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected void __constructor__(android.content.res.AssetFileDescriptor afd) {
        }

        @Implementation
        protected int getWidth() {
            return 1;
        }

        @Implementation
        protected int getHeight() {
            return 1;
        }
    }

    private ActivityBrowserImages viewer;

    /** Bob (1002) signs in through the login screen's QQ callback, then views his picture 102 in the IP album. */
    @Before
    public void setUp() {
        Screens.prepare();
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openLogin(host);
        ActivityOacgUserLogin login = (ActivityOacgUserLogin) Screens.follow(host);
        login.loginByThirdPart("QQ", QQAuthorizationData.parse("{\"openid\":\"qq-1002\",\"access_token\":\"qq-1002\"}"));
        Screens.settle(2000);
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
        ViewPager pages = viewer.findViewById(R.id.viewpager_images);
        while (!viewer.getCurData().getId().equals("102")) pages.setCurrentItem(pages.getCurrentItem() + 1, false);
        Screens.settle(200);
    }

    private static String album(String id) throws Exception {
        try (InputStream in = new URL(System.getProperty("stub.server")
                + "/tupian.php?m=TupianV4x&a=topicpiclist&page_num=0&topic_id=" + id).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void probe() throws Exception {
        java.io.File f = new java.io.File(viewer.getCacheDir(), "w.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, 1), "png", f);
        try {
            System.out.println("PROBE " + com.prisavia.haoduo.function.ImageActions.setWallpaperObservable(viewer, f).blockingFirst());
        } catch (Throwable t) { t.printStackTrace(System.out); }
        viewer.onSetWallerPage(null);
        for (int i = 0; i < 30; i++) { Screens.settle(200); }
        System.out.println("PROBE2 " + ShadowToast.shownToastCount());
    }
}
