/*
 * Checks that a system connectivity broadcast reaches NetworkMonitor through NetworkReceiver. It
 * also checks that ActivityNavigator.openUploadPics starts nothing while offline and shows the
 * network error toast instead. setUp resets NetworkReceiver's static receiver field by reflection
 * before calling init. The wifi helper rewrites the shadow ConnectivityManager's network info and
 * then sends the broadcast, so each check reads the state the last broadcast reported.
 */
package com.beltetec.lib.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prisavia.haoduo.data.ErrorMessages;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    @Before
    public void setUp() throws Exception {
        Screens.prepare();
        // Robolectric keeps static fields between tests while each test has a new Application:
        // start from a fresh process's state, then register as the app's start does.
        java.lang.reflect.Field registered = NetworkReceiver.class.getDeclaredField("receiver");
        // getDeclaredField also finds private fields, but set can only write one after
        // setAccessible(true); otherwise it throws IllegalAccessException.
        registered.setAccessible(true);
        registered.set(null, null);
        NetworkReceiver.init(RuntimeEnvironment.getApplication());
    }

    /** The system's connectivity change: wifi goes up or down and the broadcast goes out. */
    private static void wifi(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A single flag picks both the detailed and the coarse state, so the wifi entry reports
        // either fully connected or fully disconnected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, connected,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // Removing the mobile entry leaves no second network whose state could report a connection
        // while wifi is down.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is queued rather than delivered at once, so the helper settles before
        // callers read the monitor.
        Screens.settle(200);
    }

    @Test
    public void connectivityBroadcastReachesTheMonitorThatGuardsNavigation() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        wifi(false);
        assertFalse(NetworkMonitor.getInstance().isConnected());
        ActivityNavigator.openUploadPics(host, null, false);
        // A null next started activity shows that openUploadPics started nothing while offline.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(ErrorMessages.networkErrorText, ShadowToast.getTextOfLatestToast());

        // Switching wifi back on checks that the monitor follows a change up as well as a change
        // down.
        wifi(true);
        assertTrue(NetworkMonitor.getInstance().isConnected());
    }
}
