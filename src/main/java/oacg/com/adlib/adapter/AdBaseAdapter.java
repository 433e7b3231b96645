/*
 * Lays out ViewPager pages from a data list and an ad list, inserting an ad after every adCount
 * data pages and reusing the ads in a cycle. Every change to data, ads, showAd or adCount goes
 * through rebuild, which recomputes positions and calls notifyDataSetChanged. instantiateItem
 * decodes a page through positions, asks the subclass to create and bind a holder, and returns
 * that holder as the page key. viewOf turns the key back into its view for isViewFromObject and
 * destroyItem.
 */
package oacg.com.adlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据页中每隔adCount页插入一页广告，广告循环使用
 *
 * @param <D>  数据
 * @param <A>  广告
 * @param <IH> 数据页
 * @param <AH> 广告页
 */
public abstract class AdBaseAdapter<D, A, IH extends AdBaseAdapter.ItemHolder, AH extends AdBaseAdapter.AdHolder>
        extends AdPagerAdapter {

    public static class ItemHolder {
        public final View itemView;

        public ItemHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static class AdHolder {
        public final View itemView;

        public AdHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    protected Context context;
    protected LayoutInflater inflater;
    private List<D> datas = new ArrayList<>();
    private List<A> ads = new ArrayList<>();
    private boolean showAd;
    private int adCount;

    /** 页面位置 -> 数据下标（>=0）或广告序号（-1-序号） */
    private List<Integer> positions = new ArrayList<>();

    /**
     * The given lists are copied into the adapter's own lists, so later changes to the caller's
     * lists do not reach it. showAd is false and adCount is 0 at this point, so the first rebuild
     * places only data pages.
     */
    public AdBaseAdapter(Context context, List<D> datas, List<A> ads) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (datas != null) {
            this.datas.addAll(datas);
        }
        if (ads != null) {
            this.ads.addAll(ads);
        }
        rebuild();
    }

    protected abstract IH createImageHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract AH createAdHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void bindImageHolder(IH holder, D data, int index, int realPosition);

    protected abstract void bindAdData(AH holder, A data, int index, int realPosition);

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
        rebuild();
    }

    /**
     * 每隔多少页数据插入一页广告，<=0不插入
     */
    public void setAdCount(int adCount) {
        this.adCount = adCount;
        rebuild();
    }

    /**
     * ads为null时保留原有广告
     */
    public void resetDatas(List<D> datas, List<A> ads) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        if (ads != null) {
            this.ads.clear();
            this.ads.addAll(ads);
        }
        rebuild();
    }

    public void addDatas(List<D> datas, List<A> ads) {
        if (datas != null) {
            this.datas.addAll(datas);
        }
        if (ads != null) {
            this.ads.addAll(ads);
        }
        rebuild();
    }

    /**
     * Returns the internal list. Changing it without a later rebuild leaves positions out of step,
     * and instantiateItem or getData may then read a wrong or missing index.
     */
    public List<D> getDatas() {
        return datas;
    }

    private void rebuild() {
        positions.clear();
        // Ads are inserted only when all three conditions hold. With an empty ads list no negative
        // entry is written, so the modulo by ads.size() in getData and instantiateItem never
        // divides by zero.
        boolean withAd = showAd && adCount > 0 && !ads.isEmpty();
        int adIndex = 0;
        for (int i = 0; i < datas.size(); i++) {
            positions.add(i);
            // An ad follows each full group of adCount data pages. For example, adCount 2 with
            // five items gives [0, 1, -1, 2, 3, -2, 4], and no ad follows the trailing partial
            // group.
            if (withAd && (i + 1) % adCount == 0) {
                positions.add(-1 - adIndex);
                adIndex++;
            }
        }
        notifyDataSetChanged();
    }

    public boolean isAd(int position) {
        return position >= 0 && position < positions.size() && positions.get(position) < 0;
    }

    /**
     * 页面位置上的数据或广告，超出范围返回null
     */
    public Object getData(int position) {
        if (position < 0 || position >= positions.size()) {
            return null;
        }
        int value = positions.get(position);
        if (value >= 0) {
            return datas.get(value);
        }
        // The ad serial wraps over the ad list: value -4 gives serial 3, which with two ads picks
        // ads.get(1).
        return ads.get((-1 - value) % ads.size());
    }

    /**
     * 数据下标对应的页面位置（插入广告后的位置），找不到时原样返回
     */
    protected int getPositionType(int dataIndex) {
        // Looks for the data index only among the non-negative entries, because ads are stored as
        // negatives. In the example above, data index 2 maps to position 3.
        int position = positions.indexOf(dataIndex);
        return position < 0 ? dataIndex : position;
    }

    @Override
    public int getCount() {
        return positions.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // position must be within getCount(); unlike getData, this method does no range check.
        int value = positions.get(position);
        View itemView;
        Object holder;
        if (value >= 0) {
            final int index = value;
            final D data = datas.get(index);
            IH ih = createImageHolder(inflater, container);
            bindImageHolder(ih, data, index, position);
            itemView = ih.itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, data, index, TYPE_ITEM);
                    }
                }
            });
            holder = ih;
        } else {
            final int index = (-1 - value) % ads.size();
            final A ad = ads.get(index);
            AH ah = createAdHolder(inflater, container);
            bindAdData(ah, ad, index, position);
            itemView = ah.itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onAdClick(v, ad, index, TYPE_AD);
                    }
                }
            });
            holder = ah;
        }
        itemView.setTag(position);
        container.addView(itemView);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewOf(object));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == viewOf(object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the ViewPager destroy and recreate its pages after
        // each notifyDataSetChanged, so pages are rebuilt whenever positions shift.
        return POSITION_NONE;
    }

    private View viewOf(Object object) {
        if (object instanceof ItemHolder) {
            return ((ItemHolder) object).itemView;
        }
        if (object instanceof AdHolder) {
            return ((AdHolder) object).itemView;
        }
        // Any other object yields null, so isViewFromObject matches it to no non-null view.
        return null;
    }
}
