package com.beltetec.czklibrary.umeng;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * Stands in for the Umeng hybrid bridge, which passed "umeng:" calls of the web reader to the
 * Umeng statistics SDK. That SDK is not served, so the calls are accepted and dropped.
 */
public class UMHybrid {
    private static UMHybrid instance;

    private UMHybrid() {
    }

    public static synchronized UMHybrid getInstance(Context context) {
        if (instance == null) {
            instance = new UMHybrid();
        }
        return instance;
    }

    /**
     * True when url was a bridge call (starts with "umeng:").
     */
    public boolean execute(String url, WebView webView) {
        return url != null && url.startsWith("umeng:");
    }
}
