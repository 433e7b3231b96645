/*
 * Writes an info-level Android log entry whose tag is prefixed with "COMICQ:".
 */
package com.beltetec.base.utils;

import android.util.Log;

public class ComicLog {
    public static void log(String tag, String msg) {
        Log.i("COMICQ:" + tag, msg);
    }
}
