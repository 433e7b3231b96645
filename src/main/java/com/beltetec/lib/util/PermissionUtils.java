/*
 * Static wrappers over the support library's runtime-permission check and request calls.
 */
package com.beltetec.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限
 */
public class PermissionUtils {

    /**
     * 全部权限都已授予时返回 true
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first permission that is not granted. An empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限, 结果回到 activity 的 onRequestPermissionsResult(requestCode, ..)
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        // Note that the argument order differs from ActivityCompat, which takes permissions before
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
