/*
 * The base class for share platforms. It keeps the Context given at construction for subclasses
 * and reports whether the device has a connected network.
 */
package com.beltetec.third.share;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 各分享平台的基类
 *
 * @param <T> 平台 SDK 的接口类型
 */
public abstract class PlatformShare<T> implements SharePlatform {
    /**
     * Subclasses read this context; it is the one passed to the constructor, kept without change.
     */
    protected Context context;

    protected PlatformShare(Context context) {
        this.context = context;
    }

    /**
     * 是否有可用网络
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the connectivity service is unavailable.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // True only when there is an active network that reports itself connected; no active
        // network gives false.
        return info != null && info.isConnected();
    }
}
