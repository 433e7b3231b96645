/*
 * Reads a string setting, trying the default SharedPreferences first and then the application's
 * manifest meta-data under the same key.
 */
package com.beltetec.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * 读取应用默认的 SharedPreferences，没有时读 manifest 中同名的 meta-data
 */
public class SpUtils {

    /**
     * 没有值时返回 ""
     */
    public static String getString(Context context, String key) {
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
        // A stored empty string counts as missing, so it also falls back to meta-data.
        if (value.isEmpty()) {
            try {
                Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData;
                // Bundle.getString returns null for a non-string meta-data value, such as an
                // integer, so such keys leave the result as "".
                if (meta != null && meta.getString(key) != null) {
                    value = meta.getString(key);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // The package looked up is this app's own. If the lookup fails, the result is
                // still "".
                e.printStackTrace();
            }
        }
        return value;
    }
}
