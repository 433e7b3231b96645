/*
 * Forwards analytics calls to StatUtils: labelled events, plus page resume and page pause calls
 * for activities and support fragments. Resume and pause are meant to be called in pairs.
 */
package com.beltetec.library.comic.util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.beltetec.libbaidu.StatUtils;

/**
 * 统计
 */
public class SocialHelper {

    public static void logEvent(Context context,String event,String label){
        StatUtils.logEvent(context,event,label);
    }

    public static void startStatistics(Context activity){
        StatUtils.onPageResume(activity);
    }
    public static void trackFragmentStart(Fragment activity ){
        StatUtils.onPageResume(activity);
    }
    public static void stopStatistics(Context activity){
        StatUtils.onPagePause(activity);
    }
    public static void trackFragmentEnd(Fragment activity){
        StatUtils.onPagePause(activity);

    }
}
