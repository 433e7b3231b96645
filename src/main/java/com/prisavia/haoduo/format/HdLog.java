/*
 * Logs at info or error level through android.util.Log, prefixing each tag with "HD:".
 */
package com.prisavia.haoduo.format;

import android.util.Log;

/**
 *   ---  日志工具
 */

public class HdLog {

  public static void logInfo(String tag, String text){
    Log.i("HD:"+tag, text);
  }

  public static void logError(String tag, String text){
    Log.e("HD:"+tag, text);
  }
}
