package com.beltetec.lib.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 读取应用默认的 SharedPreferences
 */
public class SpUtils {

    /**
     * 没有值时返回 ""
     */
    public static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
