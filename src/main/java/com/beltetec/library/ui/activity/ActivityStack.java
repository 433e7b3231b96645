/*
 * Keeps one process-wide list of open activities, guarded by this object's lock, in the order they
 * were pushed, so the newest is last. The single instance is created on the first getInstance
 * call.
 */
package com.beltetec.library.ui.activity;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的 Activity 栈. 基类 Activity 在 onCreate 时入栈, onDestroy 时出栈.
 */
public class ActivityStack {

    private static ActivityStack instance;

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public synchronized void push(Activity activity) {
        // Null is ignored, and so is an activity already in the list, so pushing the same activity
        // twice leaves a single entry.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 栈顶下面的那个 Activity (打开当前页面的页面), 没有时返回 null
     */
    public synchronized Activity getPreviousActivity() {
        int size = activities.size();
        // Returns the second-to-last entry; with zero or one entries there is none.
        return size >= 2 ? activities.get(size - 2) : null;
    }

    /**
     * 关闭栈中全部 Activity
     */
    public void exitApp(Context context) {
        List<Activity> copy;
        synchronized (this) {
            // The list is copied and emptied under the lock, and the activities are finished
            // outside it, so the list cannot change while the copy is iterated.
            copy = new ArrayList<>(activities);
            activities.clear();
        }
        // Finishes the newest activity first. The passed context is also finished when it is an
        // activity that is not already finishing, even if it was never pushed.
        for (int i = copy.size() - 1; i >= 0; i--) {
            Activity activity = copy.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
    }
}
