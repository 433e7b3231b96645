// Stand-in for the Baidu mobile statistics SDK's com.baidu.mobstat.StatService, which no registry
// serves. Only the members the app calls. Nothing is sent: each call is only recorded in
// RECORDED, e.g. "event:share:QQ", "resume:ActivityMain", "pause:ActivityMain".
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatService {
    public static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<String>());

    public static void onEvent(Context context, String eventId, String label) {
        RECORDED.add("event:" + eventId + ":" + label);
    }

    public static void onResume(Context context) {
        RECORDED.add("resume:" + context.getClass().getSimpleName());
    }

    public static void onResume(Fragment fragment) {
        RECORDED.add("resume:" + fragment.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        RECORDED.add("pause:" + context.getClass().getSimpleName());
    }

    public static void onPause(Fragment fragment) {
        RECORDED.add("pause:" + fragment.getClass().getSimpleName());
    }
}
