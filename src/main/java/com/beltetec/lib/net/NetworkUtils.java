/*
 * Reads the current connection kind from the platform ConnectivityManager and maps it to
 * TYPE_NONE, TYPE_WIFI or TYPE_MOBILE.
 */
package com.beltetec.lib.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {


    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    // 获取当前的连接状态, 出现异常时返回 3
    public static int getNetworkType( Context context ) {
        int netType = TYPE_NONE;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
            // Wi-Fi is checked first, so when both Wi-Fi and mobile are connected the result is
            // TYPE_WIFI; mobile is only queried when Wi-Fi is absent or not connected.
            NetworkInfo netWorkInfo = cm.getNetworkInfo( ConnectivityManager.TYPE_WIFI);
            if ( netWorkInfo != null && netWorkInfo.isConnected() ) {
                netType = TYPE_WIFI;
            } else {
                netWorkInfo = cm.getNetworkInfo ( ConnectivityManager.TYPE_MOBILE);
                if ( netWorkInfo != null && netWorkInfo.isConnected() ) {
                    netType = TYPE_MOBILE;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The value 3 matches the initial state NetworkMonitor starts with.
            netType = 3;
        }
        return netType;

    }
}
