/*
 * Base for pager adapters that report taps on data and ad pages through one listener. TYPE_ITEM or
 * TYPE_AD is passed as the last argument so the listener can tell the two apart.
 */
package oacg.com.adlib.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * 带广告页的ViewPager适配器，负责点击回调
 */
public abstract class AdPagerAdapter extends PagerAdapter {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_AD = 1;

    public interface OnItemClickListener {
        /**
         * @param index 广告在广告列表中的位置
         */
        void onAdClick(View view, Object data, int index, int type);

        /**
         * @param index 数据在数据列表中的位置
         */
        void onItemClick(View view, Object data, int index, int type);
    }

    /**
     * May be null. AdBaseAdapter checks it before each call, so with no listener set, taps are
     * ignored.
     */
    protected OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
