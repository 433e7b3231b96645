/*
 * Tests the lock-screen feature. The settings checkboxes write LockPrefs and start
 * FloatLockService. The service adds an overlay to the window manager that appears on a screen-off
 * broadcast and hides after a long horizontal swipe. Other tests cover the lock main screen's
 * pages and app shortcuts, and the picture viewer's lock button, which saves the picture and shows
 * it scaled on the overlay. overlay reads the views held by Robolectric's window manager shadow,
 * and swipe sends a down-move-up gesture to a view.
 */
package com.beltetec.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.beltetec.lock.floatlock.FloatLockService;
import com.beltetec.lock.storage.LockStorage;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.mvp.browerimages.ActivityBrowserImages;
import com.beltetec.lock.ui.main.ActivityLockMain;
import com.beltetec.lock.ui.main.ActivitySetting;
import com.beltetec.lock.ui.setting.ActivityLockSetting;
import com.beltetec.lock.util.LockPrefs;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private Context app;

    @Before
    public void setUp() {
        Screens.prepare();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void lockSettingsSaveTheirSwitchesAndStartTheLockService() {
        // ActivityNavigator.openLockSetting needs an activity to start from, so a plain host is
        // built. Screens.follow then returns the settings screen it launched.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openLockSetting(host);
        Activity settings = Screens.follow(host);
        CheckBox lock = settings.findViewById(lon.ei.acncb.R.id.cb_set_lock);
        CheckBox music = settings.findViewById(lon.ei.acncb.R.id.cb_set_lock_music);
        // Defaults on a fresh install: lock off, music on.
        assertFalse(lock.isChecked());
        assertTrue(music.isChecked());

        music.performClick();
        // The music switch writes its preference as soon as it is clicked.
        assertFalse(LockPrefs.isMusicEnabled(app));
        while (shadowOf(settings).getNextStartedService() != null) ;
        // The loop above drains every queued service start, so the start read after this click can
        // only be the one the lock switch caused.
        lock.performClick();
        assertTrue(LockPrefs.isLockEnabled(app));
        assertEquals(FloatLockService.class.getName(), shadowOf(settings).getNextStartedService().getComponent().getClassName());

        // Reopening the same settings class reads the saved values back: lock checked, music
        // unchecked.
        Activity again = Screens.open(settings.getClass());
        assertTrue(((CheckBox) again.findViewById(lon.ei.acncb.R.id.cb_set_lock)).isChecked());
        assertFalse(((CheckBox) again.findViewById(lon.ei.acncb.R.id.cb_set_lock_music)).isChecked());
    }

    @Test
    public void everyRowOfTheLockSettingsAnswersATap() {
        Activity settings = Screens.open(ActivityLockSetting.class);
        // The rows are every child of the lock checkbox's parent, clicked in order, so any new
        // control added to that container is clicked too.
        ViewGroup rows = (ViewGroup) settings.findViewById(lon.ei.acncb.R.id.cb_set_lock).getParent();
        for (int i = 0; i < rows.getChildCount(); i++) rows.getChildAt(i).performClick();
        assertTrue(LockPrefs.isLockEnabled(app));
        // One of the rows requests the overlay permission through startActivityForResult with
        // ACTION_MANAGE_OVERLAY_PERMISSION.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(settings).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * Returns the most recently added window view, or null when the window manager holds none. The
     * lock overlay is expected to be that last view.
     */
    private static View overlay() {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    /**
     * Sends three events at y 100: a down at fromX, a move to the midpoint (fromX + toX) / 2 after
     * 50 ms, and an up at toX after 100 ms. For example, a swipe from 10 to 90 passes through 50.
     */
    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void overlayShowsOnScreenOffAndHidesOnASwipe() {
        // The preference is switched on before the service is created. This test needs that order
        // for the overlay to be added.
        LockPrefs.setLockEnabled(app, true);
        ServiceController<FloatLockService> service = Robolectric.buildService(FloatLockService.class).create();
        View lockView = overlay();
        // The overlay is added hidden and becomes visible only after the screen-off broadcast.
        assertEquals(View.GONE, lockView.getVisibility());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Screens.settle(300);
        assertEquals(View.VISIBLE, lockView.getVisibility());

        View blur = lockView.findViewById(R.id.bv_view);
        // The swipe covers one pixel more than 80 percent of the blur view's width. For a width of
        // 500 it goes from 10 to 411, a distance of 401, which the test expects to hide the
        // overlay.
        swipe(blur, 10, 10 + blur.getWidth() * 0.8f + 1);
        Screens.settle(300);
        assertEquals(View.GONE, lockView.getVisibility());
        service.destroy();
    }

    @Test
    public void lockMainShowsItsPagesAndAppShortcutsAndTheDebugPanelOpens() {
        ActivityLockMain main = Screens.open(ActivityLockMain.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_lock_main);
        // The lock main pager has two pages. The shortcut row is on the second, selected without
        // animation.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        Screens.settle(500);
        ViewGroup shortcuts = (ViewGroup) main.findViewById(R.id.ll_shortcut);
        shortcuts.getChildAt(0).performClick(); // the one installed app: this one
        // The shortcut's launch is read from the application's shadow, not from main's.
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.prisavia.haoduo.ui.activity.SplashActivity", launched.getComponent().getClassName());

        ActivitySetting panel = Screens.open(ActivitySetting.class);
        // The debug panel's visible texts include the floating-window lock switch label.
        assertTrue(Screens.texts(panel).contains("开启悬浮窗锁屏"));
    }

    @Test
    public void pictureSetAsLockPictureTurnsTheLockOnAndShowsOnTheOverlay() {
        UiTopicItemData album = new UiTopicItemData();
        album.setId("1");
        album.setStr_name("Azure Sky");
        // the intent ActivityNavigator.openBrowseImagesByEvent builds
        Intent intent = new Intent(app, ActivityBrowserImages.class);
        intent.putExtra("ACTIVITY_IMAGES_GROUP", album);
        intent.putExtra("ACTIVITY_IMAGES_LIST_POSITION", "101");
        ActivityBrowserImages viewer = Screens.open(ActivityBrowserImages.class, intent);
        Screens.settle(1000);
        while (shadowOf(viewer).getNextStartedService() != null) ;
        // The loop above drains services started while the viewer loaded, so the later
        // getNextStartedService sees only the start caused by the lock button.
        viewer.findViewById(lon.ei.acncb.R.id.ib_lockscreen).performClick();
        Screens.settle(3000);
        assertTrue(LockPrefs.isLockEnabled(app));
        // The saved lock picture must sit directly in the directory that LockStorage.ensureLockDir
        // returns.
        assertTrue(LockPrefs.getLockFile(app).getParentFile().equals(LockStorage.ensureLockDir()));
        assertEquals(FloatLockService.class.getName(), shadowOf(viewer).getNextStartedService().getComponent().getClassName());

        // A new service instance is created now that the lock is on. The screen-off broadcast then
        // shows its overlay.
        Robolectric.buildService(FloatLockService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Screens.settle(1000);
        ViewGroup blur = overlay().findViewById(R.id.bv_view);
        Bitmap chosen = BitmapFactory.decodeFile(LockPrefs.getLockFile(app).getPath());
        for (int i = 0; i < 2; i++) { // the sharp picture and its blurred copy, fitted to the overlay
            Bitmap shown = ((BitmapDrawable) ((ImageView) blur.getChildAt(i)).getDrawable()).getBitmap();
            assertEquals(blur.getHeight(), shown.getHeight());
            // Each bitmap fills the overlay's height and keeps the chosen picture's aspect ratio.
            // For example, a 1000×2000 picture on an overlay 800 high gives 1000*800/2000 = 400.
            // The delta of 1 absorbs rounding, because the expected width uses integer division.
            assertEquals(chosen.getWidth() * blur.getHeight() / chosen.getHeight(), shown.getWidth(), 1);
        }

        // the lock's main screen shows it too, sharp and blurred behind its pages
        ActivityLockMain main = Screens.open(ActivityLockMain.class);
        assertNotNull(((ImageView) main.findViewById(R.id.hdiv_lock_bg)).getDrawable());
        assertNotNull(((ImageView) main.findViewById(R.id.hdiv_lock_alpha_bg)).getDrawable());
    }
}
