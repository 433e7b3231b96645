/*
 * Intercepts a rightward drag that starts near the left edge and slides the activity's whole
 * content with ViewDragHelper. Once the content reaches the right edge, onViewPositionChanged
 * finishes the activity with no exit animation. The touch methods and DragCallback share the same
 * gate: enabled, an attached contentView, and the ACTION_DOWN position kept in downX.
 * attachToActivity must run after the activity's content exists, and computeScroll keeps the
 * settle animation moving after release.
 */
package com.beltetec.libraryswipe;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 滑动返回: 包住 Activity 的内容, 从左边缘向右拖过三分之一宽度 (或快速滑动) 时关闭 Activity.
 */
public class SwipeBackLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View contentView;
    private boolean enabled = true;
    /** 可以开始拖动的边缘宽度 (dp) */
    private int swipeMode = 20;
    /**
     * x of the latest ACTION_DOWN; later MOVE events are judged by where the gesture began, not by
     * where the finger is now.
     */
    private float downX;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * 把 activity 的 decor 内容移入本布局
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // Moves the decor's first child, which holds the window content, under this layout, then
        // puts this layout in its place, so dragging this layout's child moves everything the
        // activity drew.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        this.enabled = enable;
    }

    /**
     * 触发滑动返回的边缘宽度 (dp)
     */
    public void setSwipeMode(int edgeDp) {
        this.swipeMode = edgeDp;
    }

    /**
     * ViewDragHelper.EDGE_* 组合
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    private boolean inEdge(float x) {
        // Converts dp to pixels: with the default 20 and a density of 3.0, a press at x ≤ 60 px
        // counts as the edge.
        return x <= swipeMode * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled || contentView == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        // Gestures that start outside the edge strip are never intercepted, so children keep their
        // normal handling.
        if (!inEdge(downX)) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled || contentView == null) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here once a drag has been
        // intercepted.
        return true;
    }

    @Override
    public void computeScroll() {
        // Called during drawing; while the helper is still moving the view toward its settle
        // target, another frame is requested.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return enabled && child == contentView && inEdge(downX);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets ViewDragHelper take over a drag that starts over clickable
            // children.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and the full width, so it can only slide right and never
            // past the edge.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = getWidth();
            // && binds before ||: with width 1080, a rightward release closes past 135 px, any
            // release closes past 360 px, and otherwise the view springs back to 0.
            boolean close = xvel > 0 && releasedChild.getLeft() > width / 8 || releasedChild.getLeft() > width / 3;
            dragHelper.settleCapturedViewAt(close ? width : 0, 0);
            invalidate();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // left == width means the content is fully off screen; isFinishing stops a second
            // finish while more position callbacks arrive, and the width check skips an unmeasured
            // layout.
            if (left >= getWidth() && getWidth() > 0 && activity != null && !activity.isFinishing()) {
                activity.finish();
                // Passing 0 for both animations removes the window transition, since the content
                // has already slid away.
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
