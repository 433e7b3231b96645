/*
 * Forwards custom events and page resume and pause calls to the StatService statistics library,
 * adding no logic of its own; activities are passed as Context and support fragments have their
 * own overloads.
 */
package com.beltetec.libbaidu;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.baidu.mobstat.StatService;

public class StatUtils {

    /**
     * The context, label and atr go to onEvent unchanged and in the same order.
     */
    public static void logEvent(Context context, String label, String atr) {
        StatService.onEvent(context,label,atr);
    }

    /**
     * Each resume call for a page should be matched by a pause call for the same page, so the
     * library can measure how long the page was shown.
     */
    public static void onPageResume(Context activity){
        StatService.onResume(activity);
    }

    public static void onPageResume(Fragment fragment){
        StatService.onResume(fragment);
    }

    public static void onPagePause(Context activity){
        StatService.onPause(activity);
    }

    public static void onPagePause(Fragment fragment){
        StatService.onPause(fragment);
    }
}
