/*
 * Reads one meta-data entry declared on the application element of this app's own manifest and
 * returns it as a string.
 */
package com.beltetec.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取 AndroidManifest 中 application 的 meta-data
 */
public class ManifestUtils {

    /**
     * 没有该项或读取失败时返回 ""
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // get is used rather than getString, so integer or boolean entries work too;
            // String.valueOf turns an int 5 into "5".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the key is absent, metaData is null or the package lookup fails, so callers
        // get "" rather than null.
        return "";
    }
}
