/*
 * Pushes the current network type into NetworkMonitor. register sets up one receiver for
 * connectivity broadcasts and reads the state once; onReceive reads it again on each broadcast.
 */
package com.beltetec.lib.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 接收网络变化广播, 把当前网络类型交给 NetworkMonitor
 */
public class NetworkReceiver extends BroadcastReceiver {

    private static NetworkReceiver receiver;

    /**
     * 注册一次 (以后的调用不再注册), 并立即读取一次当前状态
     */
    public static synchronized void register(Context context) {
        // The static receiver makes later calls no-ops; a null context is ignored and leaves
        // registration open for a later call.
        if (receiver != null || context == null) {
            return;
        }
        // Registers on the application context, so the receiver is not tied to the Activity or
        // Service passed in.
        Context appContext = context.getApplicationContext();
        receiver = new NetworkReceiver();
        appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Read at once so that NetworkMonitor holds a state before the first broadcast arrives.
        NetworkMonitor.getInstance().setState(NetworkUtils.getNetworkType(appContext));
    }

    /**
     * Same as register.
     */
    public static void init(Context context) {
        register(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions reaching this receiver are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkMonitor.getInstance().setState(NetworkUtils.getNetworkType(context));
        }
    }
}
