/*
 * Writes an info log under a "CZK:"-prefixed tag only when AppContext.logEnabled is set.
 */
package com.beltetec.czklibrary.config;

import android.util.Log;

public class DebugLog {

    public static void logInfo(String tag,String string){
        if(AppContext.logEnabled)
            Log.i("CZK:"+tag, string);
    }

}
