/*
 * A LinearLayoutManager whose smoothScrollToPosition uses a LinearSmoothScroller with a fixed,
 * slower time per pixel; other layout and scrolling behaviour is inherited unchanged.
 */
package com.beltetec.czklibrary.view.helper;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 平滑滚动较慢的 LinearLayoutManager (自动播放时逐条滚动分镜).
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /** 每英寸滚动所用毫秒数, LinearSmoothScroller 默认为 25 */
    private static final float MILLISECONDS_PER_INCH = 100f;

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Time per pixel is 100 divided by densityDpi: at 480 dpi about 0.208 ms per
                // pixel, so a 1000 px scroll takes about 208 ms. A plain scrollToPosition still
                // jumps.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
