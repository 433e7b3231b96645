/*
 * Binds a list of data items to ViewPager pages through ViewHolders. Subclasses build a holder in
 * createView and fill it in bindView. destroyItem puts a holder into a pool held by weak
 * references, and the next instantiateItem reuses it, so bindView must fully reset a recycled
 * view. getItemPosition always returns POSITION_NONE, so each notifyDataSetChanged makes the pager
 * destroy and rebuild its current pages. The adapter keeps its own copy of the data.
 */
package com.beltetec.library.viewpager.fragment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据的 PagerAdapter，回收 ViewHolder 复用
 */
public abstract class ListPagerAdapter<D, T extends ListPagerAdapter.ViewHolder> extends PagerAdapter {
    protected List<D> data = new ArrayList<>();
    protected List<WeakReference<T>> holders = new ArrayList<>();
    protected Context context;
    private OnItemClickListener<D> itemClickListener;

    public ListPagerAdapter(Context context, List<D> data) {
        this.context = context;
        // Copies the caller's list, so later changes to that list are not seen here; a null list
        // gives an empty adapter.
        this.data = new ArrayList<>();
        if (data != null) this.data.addAll(data);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public void setData(List<D> data, boolean notifyDataSetChanged) {
        // A null list is ignored and the current data kept; passing false lets the caller batch
        // changes before notifying.
        if (data != null) {
            this.data.clear();
            this.data.addAll(data);
            if (notifyDataSetChanged) notifyDataSetChanged();
        }
    }

    public abstract T createView(LayoutInflater layoutInflater, ViewGroup container);

    public abstract void bindView(T viewHolder, D d, int position);

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        T viewHolder = null;
        // Takes the oldest pooled holder. If the garbage collector has already cleared it, get()
        // returns null and a new holder is created below.
        if (holders.size() > 0) {
            viewHolder = holders.get(0).get();
            holders.remove(0);
        }
        if (viewHolder == null)
            viewHolder = createView(LayoutInflater.from(context), container);
        bindView(viewHolder, data.get(position), position);

        if (itemClickListener != null) {
            // Uses the listener set at the time the page is built; the click reads
            // data.get(position) when it happens, so it sees the current list contents.
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, data.get(position), position);
                }
            });
        }
        container.addView(viewHolder.view, -1, null);
        // The holder itself is the page key; isViewFromObject matches a page by comparing it with
        // holder.view.
        return viewHolder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        @SuppressWarnings("unchecked")
        T viewHolder = (T) object;
        container.removeView(viewHolder.view);
        // Weak references let the garbage collector reclaim pooled holders that are never reused.
        holders.add(new WeakReference<>(viewHolder));
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, which forces a rebind after notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        //noinspection unchecked
        final T viewHolder = (T) object;
        return view == viewHolder.view;
    }

    public static class ViewHolder {
        public View view;

        public ViewHolder(View view) {
            this.view = view;
        }
    }

    public interface OnItemClickListener<E> {
        void onItemClick(View v, E data, int position);
    }

    // item 数据点击
    public void setOnItemClickListener(OnItemClickListener<D> listener) {
        this.itemClickListener = listener;
    }
}
