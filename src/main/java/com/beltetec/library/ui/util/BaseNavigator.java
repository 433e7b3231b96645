/*
 * Static helpers that start activities and catch ActivityNotFoundException, so a missing handler
 * only prints a stack trace. Every plain start goes through startActivity(Context, Intent), which
 * skips null input and adds the new-task flag when the context is not an activity.
 */
package com.beltetec.library.ui.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * 页面跳转的基类. 非 Activity 的 context 会加上 FLAG_ACTIVITY_NEW_TASK.
 */
public class BaseNavigator {

    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            // Starting from a context that is not an activity needs a new task; note that this
            // changes the caller's intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void startActivity(Context context, Class<?> cls) {
        if (context != null) {
            startActivity(context, new Intent(context, cls));
        }
    }

    public static void openActivity(Context context, Class<?> cls) {
        startActivity(context, cls);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        // Asking for a result needs an activity, so a null activity or a null intent starts
        // nothing.
        if (activity == null || intent == null) {
            return;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void startIntent(Context context, Intent intent) {
        startActivity(context, intent);
    }
}
