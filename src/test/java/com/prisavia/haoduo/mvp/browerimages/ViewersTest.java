/*
 * Tests how taps on an album grid open picture viewers. It renders with native graphics so drawn
 * pixels can be read. The first tap asks for a browse mode and then shows the swipe viewer and its
 * zoomable original. A long press opens the big-image browser, whose ad appears on the second
 * visit. setUp opens the Azure Sky album and keeps its grid.
 */
package com.prisavia.haoduo.mvp.browerimages;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.lornedor.HDImageView;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.format.PrefSettings;
import com.prisavia.haoduo.mvp.bigimagepreview.ActivityBigImagePreview;
import com.prisavia.haoduo.mvp.browserbigimages.ActivityBigImagesBrowser;
import com.prisavia.haoduo.mvp.picgroupimages.ActivityIpPicGroupImages;
import com.prisavia.haoduo.ui.activity.ActivitySelectPicBrowserModel;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;

import oacg.com.adlib.adapter.AdBaseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import lon.ei.acncb.R;
import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics make Canvas drawing real, which the centre-pixel check in the long-press test
 * depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewersTest {

    private ActivityIpPicGroupImages album;
    private RecyclerView grid;

    @Before
    public void setUp() {
        Screens.prepare();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UiTopicItemData azure = new UiTopicItemData();
        azure.setId("1");
        azure.setStr_name("Azure Sky");
        azure.setTopic_sort_id("1");
        ActivityNavigator.openPicGroupBySortId(host, azure);
        album = (ActivityIpPicGroupImages) Screens.follow(host);
        grid = album.findViewById(R.id.rv_list);
    }

    @Test
    public void firstTapAsksTheModeThenSwipeViewerWithAdsAndZoomedOriginal() {
        grid.getChildAt(1).performClick();
        Activity chooser = Screens.follow(album);
        assertTrue(chooser instanceof ActivitySelectPicBrowserModel);
        chooser.findViewById(R.id.relative_preview).performClick();
        Activity viewer = Screens.follow(chooser);
        assertTrue(viewer instanceof ActivityBrowserImages);
        // Choosing preview in the chooser leaves the browser enabled and clears mode-first, so
        // later taps skip the chooser.
        assertTrue(PrefSettings.isBrowserEnabled() && !PrefSettings.isBrowserModeFirst());
        // The first visible text is the uploader line: "UP:", a word, a space, 赞 and a number.
        assertTrue(Screens.texts(viewer).toString(), Screens.texts(viewer).get(0).matches("UP:\\w+ 赞\\d+"));

        viewer.findViewById(R.id.ib_big).performClick();
        Activity preview = Screens.follow(viewer);
        assertTrue(preview instanceof ActivityBigImagePreview);
        Screens.settle(1000);
        // After 1000 ms the preview's HDImageView holds a current file, meaning the original was
        // loaded.
        assertNotNull(((HDImageView) preview.findViewById(R.id.pv_img)).getCurFile());

        // the swipe ads come from the cache the first visit filled: one ad page after every 3 pictures
        grid.getChildAt(1).performClick();
        ViewPager pages = Screens.follow(album).findViewById(R.id.viewpager_images);
        AdBaseAdapter<?, ?, ?, ?> adapter = (AdBaseAdapter<?, ?, ?, ?>) pages.getAdapter();
        int pictures = adapter.getDatas().size();
        // With one ad page after every three pictures, n pictures give n + n/3 pages; for example,
        // 7 pictures give 7 + 2 = 9. Position 3 is the first ad and position 0 is a picture.
        assertEquals(pictures + pictures / 3, adapter.getCount());
        assertTrue(adapter.isAd(3) && !adapter.isAd(0));
    }

    @Test
    public void longPressOpensTheBigImageViewerWithItsAd() {
        // Turning mode-first off skips the chooser, so the long press goes straight to the
        // big-image browser.
        PrefSettings.setBrowserModeFirst(false);
        grid.getChildAt(1).performLongClick();
        Activity viewer = Screens.follow(album);
        assertTrue(viewer instanceof ActivityBigImagesBrowser);
        assertTrue(Screens.texts(viewer).toString(), Screens.texts(viewer).get(0).matches("UP主:\\w+ 赞\\d+"));
        assertFalse(Screens.texts(viewer).contains("Viewer ad"));
        Screens.settle(1000);
        HDImageView picture = viewer.findViewById(R.id.pv_img);
        Bitmap shown = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(shown));
        // A pixel value of 0 is fully transparent, so a nonzero centre pixel means the picture was
        // drawn.
        assertNotEquals(0, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // A second long press opens a new viewer, and this time the ad is among its texts.
        grid.getChildAt(1).performLongClick();
        viewer = Screens.follow(album);
        Screens.settle(1000);
        assertTrue(Screens.texts(viewer).toString(), Screens.texts(viewer).contains("Viewer ad"));
    }
}
