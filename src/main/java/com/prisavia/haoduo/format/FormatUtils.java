/*
 * Static formatters for timestamps, counts, byte sizes and the status bar height. Date and count
 * work is delegated to DateFormatter and CountFormatter.
 */
package com.prisavia.haoduo.format;

import android.content.Context;

import com.prisavia.haoduo.util.CountFormatter;
import com.prisavia.haoduo.util.DateFormatter;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 用于格式化特定数据的辅助类
 */

public class FormatUtils {
  public static String formatDateTime(long timestamp) {
    // A new formatter is built per call, using the default locale and a year.month.day plus
    // 24-hour hour:minute pattern.
    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    return DateFormatter.formatTimestamp(timestamp, format);
  }
  public static String formatDuration(long duration) {
    return CountFormatter.formatCount(duration);
  }
  public static String formatFileSize(long size) {
    // Picks the first unit the size fits below, divides by that power of 1024 and keeps one
    // decimal. For example, 1536 gives "1.5KB", 500 gives "500.0B", and negatives give "0B".
    if(size < 0)
      return "0B";
    else if(size < 1024)
      return String.format(Locale.getDefault(), "%.1fB", (double) size);
    else if(size < 1024 * 1024)
      return String.format(Locale.getDefault(), "%.1fKB", (double) size / 1024);
    else if(size < 1024 * 1024 * 1024)
      return String.format(Locale.getDefault(), "%.1fMB", (double) size / (1024 * 1024));
    else
      return String.format(Locale.getDefault(), "%.1fGB", (double) size / (1024 * 1024 * 1024));
  }


  /********************未分类的返回状态栏高度************************/
  public static int getStatusBarHeight(Context c){
    int resourceId = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return c.getResources().getDimensionPixelSize(resourceId);
  }
}
