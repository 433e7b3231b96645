/*
 * Wraps ViewPager so that, while scrollEnable is false, it neither intercepts nor handles touch
 * events and the user cannot swipe; only the touch methods are overridden, so page changes made
 * from code still work.
 */
package com.beltetec.library.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; pages can still be changed from code.
 */
public class ScrollControlViewPager extends ViewPager {

    /**
     * Starts true, so the pager behaves like a plain ViewPager until setScrollEnable(false) is
     * called.
     */
    private boolean scrollEnable = true;

    public ScrollControlViewPager(Context context) {
        super(context);
    }

    public ScrollControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    public boolean isScrollEnable() {
        return scrollEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits: when disabled, ViewPager never sees the event and starts no drag,
        // and returning false lets children handle it.
        return scrollEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnable && super.onTouchEvent(ev);
    }
}
