/*
 * Image view that watches vertical drags: a drag of more than slideThreshold pixels up triggers
 * onSlideShown and one of more than slideThreshold pixels down triggers onSlideHidden, and both
 * hooks only log. Each gesture fires at most one hook, since tracking stops after the first
 * trigger until the next ACTION_DOWN.
 */
package com.beltetec.czklibrary.view.swipe;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.beltetec.czklibrary.config.DebugLog;

public class SlideImageView extends AppCompatImageView {

    private float touchStartY = 0;

    /**
     * Distance in raw screen pixels a finger must travel from its down point before a slide
     * counts.
     */
    private float slideThreshold = 100;// 滑动距离阈值

    /**
     * True between ACTION_DOWN and either ACTION_UP or the first triggered slide; other actions
     * such as ACTION_CANCEL leave it unchanged.
     */
    private boolean touching = false;
    public SlideImageView(Context context) {
        super(context);
    }

    public SlideImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

         DebugLog.logInfo("SlideFrameLayout", "onInterceptTouchEvent");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                 DebugLog.logInfo("SlideFrameLayout", "onInterceptTouchEvent DOWN");

                touching = true;
                // Raw screen coordinates are used, so the distance does not depend on where the
                // view sits.
                touchStartY = event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                 DebugLog.logInfo("SlideFrameLayout", "onInterceptTouchEvent UP");
                touching = false;
                break;

            case MotionEvent.ACTION_MOVE:
                 DebugLog.logInfo("SlideFrameLayout", "onInterceptTouchEvent MOVE");
                if (touching) {

                     DebugLog.logInfo("SlideFrameLayout", "last:" + touchStartY + ";cur:" + event.getRawY());
                    // Negative means the finger moved up; e.g. down at 800 and now at 690 gives
                    // -110, past -100, so onSlideShown runs.
                    float distanceY =  event.getRawY() -touchStartY;
                    if (distanceY < -slideThreshold) {
                         DebugLog.logInfo("SlideFrameLayout", "show");
                        onSlideShown();
                        touching = false;

                    } else if (distanceY > slideThreshold) {
                         DebugLog.logInfo("SlideFrameLayout", "hidden");
                        onSlideHidden();
                        touching = false;
                    }
                }
                break;

            default:
                break;
        }

        // Always consuming the event keeps the following MOVE and UP events coming to this view.
        return true;

    }

    private void onSlideHidden() {
         DebugLog.logInfo("SlideFrameLayout", "hidden2");
    }

    private void onSlideShown() {
         DebugLog.logInfo("SlideFrameLayout", "show2");
    }
}
