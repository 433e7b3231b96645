/*
 * Writes info and debug logs with every tag prefixed by "LOCK:".
 */
package com.beltetec.lock.util;

import android.util.Log;

public class LockLog {
    public static void info(String tag, String string) {
        Log.i("LOCK:"+tag, string);
    }

    public static void debug(String tag, String string) {
        Log.d("LOCK:"+tag,string);
    }
}
