/*
 * Shows short toasts through one static Toast, cancelling the previous one before showing the
 * next.
 */
package com.beltetec.lib.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 短提示. 同一时间只保留一个 Toast, 新消息替换旧消息.
 */
public class ToastUtil {

    /**
     * Shared across all callers and touched without synchronization, so show is meant to be called
     * from the main thread.
     */
    private static Toast toast;

    public static void show(Context context, String msg) {
        // A null context and an empty message are ignored, and the current toast is left showing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The application context is used so the static field does not keep an Activity alive.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        // Goes through the string overload, so an empty string resource is also skipped.
        show(context, context.getString(resId));
    }
}
