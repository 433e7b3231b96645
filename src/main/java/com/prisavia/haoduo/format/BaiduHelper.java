/*
 * Thin static wrappers that forward Baidu statistics calls to StatUtils: event logging, plus page
 * resume and pause for a Context or a Fragment.
 */
package com.prisavia.haoduo.format;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.beltetec.libbaidu.StatUtils;

public class BaiduHelper {

  //百度统计
  public static void reportEvent(Context context,String eventId, String label){
    StatUtils.logEvent(context,eventId,label);
  }

  //初始化百度
  public static void initStats(Context c){
    // Records a page resume for the context, the same call pageStart makes for a fragment.
    StatUtils.onPageResume(c);
  }

  public static void pageStart(Fragment fragment){
    StatUtils.onPageResume(fragment);
  }

  public static void pauseStats(Context c){
    StatUtils.onPagePause(c);
  }

  //暂停页面百度统计
  public static void pageEnd(Fragment fragment){
    StatUtils.onPagePause(fragment);
  }


}
