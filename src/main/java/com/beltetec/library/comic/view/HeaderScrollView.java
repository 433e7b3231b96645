/*
 * Reports each scroll change to one optional listener together with how far the view can scroll,
 * so the listener can turn the scroll offset into a fraction. The range is worked out again on
 * every callback, so it follows any later change in the content's height.
 */
package com.beltetec.library.comic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 详情页外层的滑动布局, 滑动时报告位置和可滑动的最大距离 (标题栏随之渐显).
 */
public class HeaderScrollView extends ScrollView {

    public interface OnScrollerListener {
        void onScroll(int l, int t, int oldl, int oldt, int maxScrollY);
    }

    private OnScrollerListener onScrollerListener;

    public HeaderScrollView(Context context) {
        super(context);
    }

    public HeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollerListener(OnScrollerListener listener) {
        this.onScrollerListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollerListener != null) {
            // Range is the first child's height minus this view's height, raised to at least 1 so
            // it is never zero as a divisor. For example, a 2400 px child in an 1800 px view gives
            // 600, and content shorter than the view gives 1.
            int range = getChildCount() > 0 ? getChildAt(0).getHeight() - getHeight() : 0;
            onScrollerListener.onScroll(l, t, oldl, oldt, Math.max(range, 1));
        }
    }
}
