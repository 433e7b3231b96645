/*
 * Turns a raw touch stream into slide callbacks. A down event records the start point, each move
 * reports the offset from that point, and the up event reports the final offset and then clears
 * the start point. Offsets are also given as fractions of the view's width and height. A listener
 * must be set before touches are fed in, or the events are ignored.
 */
package com.beltetec.lock.view.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * 上划下滑的手势处理
 *
 */
public class SlideTouchHandler {

    public interface SlideListener {
        /**
         * 按下
         */
        void onDown();

        /**
         * 上划或者下划
         *
         * @param deltaX      : 移动的X
         * @param deltaXRatio : 移动的X的比率
         * @param deltaY      : 移动的Y
         * @param deltaYRatio : 移动的Y的比率
         */
        void onSlide(float deltaX, float deltaXRatio, float deltaY,
                float deltaYRatio);

        /**
         * 上划或者下划抬起，最后的移动X，Y
         */
        void onUp(float deltaX, float deltaXRatio, float deltaY,
                float deltaYRatio);
    }

    /**
     * Start point of the current gesture in view coordinates. It returns to 0 after each up event,
     * so a move with no prior down is measured from the view's top-left corner.
     */
    private float startX = 0;
    private float startY = 0;
    private SlideListener listener;

    public SlideTouchHandler() {
    }

    /**
     * With no listener, nothing is recorded and false is returned. Otherwise true is returned for
     * every action, whether it is handled here or not.
     */
    public boolean onTouch(View view, MotionEvent event) {
        if (listener == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                listener.onDown();
                break;
            case MotionEvent.ACTION_UP:
                float endX = event.getX();
                float endY = event.getY();
                float deltaX = endX - startX;
                float deltaY = endY - startY;
                // Ratios are fractions of the view's size. A gesture that starts at y=400 and
                // lifts at y=250 on a view 1000 pixels high gives deltaY -150 and deltaYRatio
                // -0.15, so upward slides are negative.
                float deltaXRatio = deltaX / view.getWidth();
                float deltaYRatio = deltaY / view.getHeight();
                listener.onUp(deltaX, deltaXRatio, deltaY, deltaYRatio);
                startX = 0;
                startY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                endX = event.getX();
                endY = event.getY();
                deltaX = endX - startX;
                deltaY = endY - startY;
                deltaXRatio = deltaX / view.getWidth();
                deltaYRatio = deltaY / view.getHeight();
                listener.onSlide(deltaX, deltaXRatio, deltaY, deltaYRatio);
                break;
        }
        return true;
    }


    public void setListener(SlideListener listener) {
        this.listener = listener;
    }
}
