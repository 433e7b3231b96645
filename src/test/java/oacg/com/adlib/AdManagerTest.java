/*
 * Checks the splash ad flow under Robolectric, with the server, storage and permissions prepared
 * before each test. A first SplashActivity start caches the ad. A second start must then show it
 * as the single ImageView in fl_ad. Tapping that view must start DownLoadIntentService with a URL
 * ending in /ad/landing/1.
 */
package oacg.com.adlib;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prisavia.haoduo.ui.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lon.ei.acncb.R;
import lon.ei.acncb.Screens;
import oacg.com.adlib.service.DownLoadIntentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    @Test
    public void splashAdFetchedOnFirstStartShowsOnTheNextAndClickStartsItsDownload() {
        Screens.open(SplashActivity.class); // fetches group 1 into the cache the next start shows from

        SplashActivity second = Screens.open(SplashActivity.class);
        FrameLayout ad = second.findViewById(R.id.fl_ad);
        assertEquals(1, ad.getChildCount());
        assertTrue(ad.getChildAt(0) instanceof ImageView);
        while (shadowOf(second).getNextStartedService() != null) ; // the services the app started on its way
        ad.getChildAt(0).performClick();
        Intent download = shadowOf(second).getNextStartedService();
        assertEquals(DownLoadIntentService.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getStringExtra(DownLoadIntentService.EXTRA_URL).endsWith("/ad/landing/1"));
    }
}
