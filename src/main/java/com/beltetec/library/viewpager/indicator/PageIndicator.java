/*
 * Ties a ViewPager to the children of a container, which serve as indicator dots: child i stands
 * for page i. On page selection the matching child is set selected and not clickable, the rest are
 * unselected and clickable, and the listener hears about each child. Clicking a dot moves the
 * pager to its page. Nothing is wired until setListener is called, which registers the page
 * listener and runs setup.
 */
package com.beltetec.library.viewpager.indicator;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager 指标点，container 的子 View 作为指标点
 */
public class PageIndicator implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    private ViewGroup container;
    private IndicatorListener listener;
    private boolean smoothScroll = true;

    public PageIndicator(@NonNull ViewPager viewPager, @NonNull ViewGroup container) {
        this.viewPager = viewPager;
        this.container = container;

    }

    // 设置指标点监听
    public void setListener(IndicatorListener listener) {
        if (viewPager == null || container == null) return;
        // Removing first means that calling setListener again does not register this object twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        this.listener = listener;
        setup();
    }

    public void updateSelection(int position) {
        int childCount = container.getChildCount();
        // A position past the last child selects nothing, so every dot ends up unselected.
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            if (i == position) {
                child.setSelected(true);
                // The current dot stops taking clicks, so tapping it does nothing.
                child.setClickable(false);

                if (listener != null) listener.onSelected(child, i);
            } else {
                child.setSelected(false);
                child.setClickable(true);
                if (listener != null) listener.onUnselected(child, i);
            }
        }
    }

    // 设置 指标点
    public void setup() {
        // Children added after this call get no click listener until setup runs again.
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            container.getChildAt(i).setOnClickListener(this);
        }

        // Always marks dot 0, whatever page the pager currently shows.
        updateSelection(0);
    }

    public boolean isSmoothScroll() {
        return smoothScroll;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    @Override
    public void onClick(View v) {
        PagerAdapter viewPagerAdapter = viewPager.getAdapter();
        if (viewPagerAdapter != null) {
            int index = container.indexOfChild(v);
            // indexOfChild returns -1 for a view that is not a child; dots beyond the adapter's
            // count are ignored.
            if (index >= 0 && index < viewPagerAdapter.getCount())
                viewPager.setCurrentItem(index, isSmoothScroll());
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface IndicatorListener {
        // 选中了 position 刷新指标点
        void onSelected(View indicator, int position);

        /**
         * @param indicator 需要刷新的指标点
         * @param position 指标点位置
         */
        void onUnselected(View indicator, int position);
    }
}
