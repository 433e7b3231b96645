package com.beltetec.chromeweb;

import android.content.Context;

import java.io.File;

/**
 * 网页存储目录：数据库/本地存储目录和缓存目录
 */
public class WebViewDirs {

    public static String getDataDir(Context context) {
        return context.getDir("web_data", Context.MODE_PRIVATE).getAbsolutePath();
    }

    public static String getCacheDir(Context context) {
        return new File(context.getCacheDir(), "web_cache").getAbsolutePath();
    }
}
