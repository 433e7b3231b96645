/*
 * Hosts a ViewPager, created in code, inside a FrameLayout and wraps the caller's adapter in a
 * LoopPagerAdapter so that it can cycle through the pages. The wrapper adds one copy of the last
 * real page at the start and one copy of the first real page at the end. A Handler sends message 1
 * after the interval and moves the pager one item forward. When the pager then comes to rest on a
 * copy page, onPageScrollStateChanged jumps to the matching real page without animation. The
 * paused flag is shared by touch handling, scroll callbacks and attach/detach, and it decides
 * whether ticks scroll and whether new ticks are scheduled. Selection callbacks report real page
 * indexes.
 */
package com.beltetec.library.viewpager.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 功能描述:viewPager  循环
 */
public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener {
    private final int initialPosition = 1;   //初始位置
    private ViewPager viewPager;
    private LoopPagerAdapter adapter;
    /**
     * Delay in milliseconds between automatic steps; setTime ignores negative values, so this
     * stays at 1500 or a value of zero or more.
     */
    private long interval = 1500;
    // 滑动状态
    private boolean paused = false;
    /**
     * The no-argument Handler uses the looper of the thread that builds the view, so ticks run on
     * the UI thread; what 1 is the only message it acts on.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Clears any other queued tick before advancing, so at most one step happens
                    // per delivery.
                    removeMessages(1);
                    // The next tick is not sent here: it is scheduled when onPageScrolled reports
                    // offset 0 after the new page settles.
                    scrollToNext();
                    break;
                default:
                    break;
            }
        }
    };
    private boolean autoPlay = true;


    private OnBannerSelectedListener selectListener;

    public BannerView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    //设置自动轮训时间
    public void setTime(long autoTime) {
        // A value of zero is accepted, which means the next step is sent as soon as a page
        // settles.
        if (autoTime >= 0) this.interval = autoTime;
    }

    //获取自动轮训时间
    public long getTime() {
        // Backstop that returns the default delay if interval were ever negative.
        if (interval < 0) return 1500;
        return interval;
    }

    // 初始化视图
    private void initViews(Context context) {
        // The pager fills the frame and is added at index 0, so any children declared in XML are
        // drawn above it.
        viewPager = new ViewPager(context);
        // A freshly built ViewPager has no layout params yet, so the fallback below builds them.
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        }


        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        viewPager.setLayoutParams(layoutParams);
        viewPager.setOverScrollMode(OVER_SCROLL_NEVER);
        // The wrapper starts with no inner adapter, so its count is 0 until setAdapter supplies
        // one.
        adapter = new LoopPagerAdapter(null);
        viewPager.setAdapter(adapter);
        addView(viewPager, 0);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        paused = false;
        // The page listener, and with it the resuming of auto-scroll, is only active while the
        // view is attached.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        viewPager.removeOnPageChangeListener(this);
        paused = true;
        // Drops the pending tick so that no scroll fires on a detached view.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void setAdapter(PagerAdapter adapter) {
        // Swaps only the inner adapter; the pager keeps the same wrapper object, and refresh tells
        // it that the data changed.
        this.adapter.setAdapter(adapter);
        refresh();
    }

    /**
     * pager adapter changed,refresh automatically
     */
    public void refresh() {
        final LoopPagerAdapter adapter = this.adapter;
        adapter.notifyDataSetChanged();
        // Looping and auto-scroll need two or more real pages; with one page the pager stays at
        // item 0 and no tick is scheduled.
        if (adapter.isLoopEnabled()) {
            // Item 1 is the first real page. With 3 real pages the wrapper has 5 items: 0 copies
            // real page 2, items 1 to 3 are real pages 0 to 2, and 4 copies real page 0.
            viewPager.setCurrentItem(1, false);
            startAutoScroll();
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A new touch stops pending ticks from scrolling. Playback resumes when the touch ends,
        // and onPageScrolled resumes it once a dragged page settles.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) paused = true;
        else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            paused = false;
            if (adapter.isLoopEnabled())
                startAutoScroll();
        }
        // The gesture is only observed here; whether to intercept is still decided by FrameLayout.
        return super.onInterceptTouchEvent(ev);

    }

    private void scrollToNext() {
        if (!paused && autoPlay) {
            final LoopPagerAdapter adapter = this.adapter;
            if (adapter.isLoopEnabled()) {
                int count = adapter.getCount();
                // The modulo wraps the last item back to 0. With 5 items and current item 3, the
                // pager moves to 4, the copy of real page 0, and the idle handler then jumps to 1.
                int current = (viewPager.getCurrentItem() + 1) % count;
                viewPager.setCurrentItem(current);
            }
        }
    }

    // 开启 自动滑动
    private void startAutoScroll() {
        if (!paused && autoPlay) {
            // Removing the queued tick first keeps a single pending tick and restarts its delay on
            // each call.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, getTime());
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.i("ONScroll", "position:" + positionOffset);
        // An offset of 0 means a page rests exactly in place, so playback resumes. Any other
        // offset counts as mid-scroll and pauses, which stops a tick from firing during a drag or
        // an animation.
        if (positionOffset == 0) {
            paused = false;
            if (adapter.isLoopEnabled())
                startAutoScroll();
        } else {
            paused = true;
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (selectListener != null) {
            // The listener receives the real index; a copy page reports the real page it mirrors.
            selectListener.onItemSelected(adapter.toRealPosition(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The jump waits for the idle state so that the swap to the real page is not visible
        // during the animation.
        if (state == ViewPager.SCROLL_STATE_IDLE && adapter.isLoopEnabled()) {
            int index = viewPager.getCurrentItem();
            int maxPosition = adapter.getCount();
            // With 5 items, resting on 0 jumps to 3 (real page 2) and resting on 4 jumps to 1
            // (real page 0); false means no animation.
            if (index == 0) {
                viewPager.setCurrentItem(maxPosition - 2, false);
            } else if (index == maxPosition - 1) {
                viewPager.setCurrentItem(1, false);
            }

        }
    }

    public void setSelectListener(OnBannerSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onWindowSystemUiVisibilityChanged(int visible) {
        super.onWindowSystemUiVisibilityChanged(visible);
        // This only schedules a tick, still subject to paused and autoPlay; scrollToNext checks
        // separately that looping is enabled.
        if (visible == View.SYSTEM_UI_FLAG_VISIBLE) {
            startAutoScroll();
        }
    }

    public interface OnBannerSelectedListener {
        // 选中当前位置
        void onItemSelected(int position);
    }
}
