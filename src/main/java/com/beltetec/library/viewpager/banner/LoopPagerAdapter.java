/*
 * Wraps another PagerAdapter so that a ViewPager can cycle. When the inner adapter has two or more
 * pages, the wrapper reports two extra items: position 0 mirrors the last real page and the final
 * position mirrors the first. toRealPosition maps wrapper positions to inner ones for
 * instantiating, the primary item, titles and widths. With no inner adapter or only one page,
 * positions pass through unchanged and the count equals the real count. Without an inner adapter
 * the overrides fall back to PagerAdapter's defaults.
 */
package com.beltetec.library.viewpager.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 包装 PagerAdapter，首尾各多一页以实现循环
 */
public class LoopPagerAdapter extends PagerAdapter {

    /**
     * May be null, for example right after construction with null; each override checks for that
     * case.
     */
    private PagerAdapter adapter;

    public LoopPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean isLoopEnabled() {
        // Looping needs at least two real pages, so a single page never gets copies.
        return adapter != null && adapter.getCount() > 1;
    }

    public int getRealCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        // For example, 3 real pages give 5 items, 1 page gives 1 and a null adapter gives 0.
        return isLoopEnabled() ? getRealCount() + 2 : getRealCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter != null && adapter.isViewFromObject(view, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inner adapter is asked for the real index, so a copy page is built by the same inner
        // call as the real page it mirrors.
        return adapter != null ? adapter.instantiateItem(container, toRealPosition(position)) :
                super.instantiateItem(container, position);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (adapter != null) adapter.startUpdate(container);
        else super.startUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (adapter != null) adapter.setPrimaryItem(container, toRealPosition(position), object);
        else super.setPrimaryItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (adapter != null) adapter.finishUpdate(container);
        else super.finishUpdate(container);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (adapter != null) adapter.destroyItem(container, position, object);
        else super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return adapter == null ? super.getItemPosition(object) : adapter.getItemPosition(object);
    }

    /**
     * With 3 real pages, getCount is 5 and count is 4: position 0 maps to 2, position 4 maps to 0
     * and position 2 maps to 1.
     */
    public int toRealPosition(int position) {
        if (isLoopEnabled()) {
            int count = getCount() - 1;
            int realCount = getRealCount();
            if (position == 0) {
                position = realCount - 1;
            } else if (position == count) {
                position = 0;
            } else {
                position--;
            }
        }
        return position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return adapter != null ? adapter.getPageTitle(toRealPosition(position)) :
                super.getPageTitle(position);
    }

    @Override
    public float getPageWidth(int position) {
        return adapter != null ? adapter.getPageWidth(toRealPosition(position)) :
                super.getPageWidth(position);
    }
}
