/*
 * Starts an ACTION_VIEW intent for the url through BaseNavigator. A null context or an empty url
 * does nothing, and a url that no app handles only prints a stack trace.
 */
package com.beltetec.library.ui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 用系统浏览器打开网址
 */
public class SystemBrowser {

    public static void open(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        BaseNavigator.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
