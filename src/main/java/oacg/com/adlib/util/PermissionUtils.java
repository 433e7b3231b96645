/*
 * Thin wrappers over the support library's runtime permission check and request.
 */
package oacg.com.adlib.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, int requestCode, String[] permissions) {
        // Returns at once; the answer arrives later in the activity's onRequestPermissionsResult
        // with the same requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
