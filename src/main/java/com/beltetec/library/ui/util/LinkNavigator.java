/*
 * Forwards to SystemBrowser.open, so a null context or an empty url opens nothing.
 */
package com.beltetec.library.ui.util;

import android.content.Context;

/**
 * 打开外部链接 (交给系统处理)
 */
public class LinkNavigator {

    public static void openLink(Context context, String url) {
        SystemBrowser.open(context, url);
    }
}
