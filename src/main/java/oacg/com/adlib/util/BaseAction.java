/*
 * Starts activities for ad actions and turns a missing target activity into a false result.
 */
package oacg.com.adlib.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * 广告动作的基类
 */
public class BaseAction {

    /**
     * 非Activity的context加上NEW_TASK；没有可打开的界面时返回false
     */
    public static boolean startActivity(Context context, Intent intent) {
        // Starting an activity from a non-Activity context without NEW_TASK throws, so the flag is
        // added here, changing the caller's intent.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
