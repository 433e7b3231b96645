/*
 * Presents ReversibleRecyclerAdapter's reversed flag as an ascending flag, where ascending is
 * simply not reversed. The constructor, the getter and setter, and the listener adapter each
 * invert the boolean at the boundary, so the base class alone holds the order state.
 */
package com.beltetec.lib.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * 可切换正序 / 倒序显示的列表. 正序 (ascending) 按数据原来的顺序显示.
 */
public abstract class OrderedRecyclerAdapter<D, V extends RecyclerView.ViewHolder> extends ReversibleRecyclerAdapter<D, V> {

    public interface OnOrderChangeListener {
        void onOrderChange(boolean asc);
    }

    public OrderedRecyclerAdapter(Context context, List<D> data, boolean ascending) {
        // Example: ascending true is stored as reversed false, which keeps the data in its
        // original order.
        super(context, data, !ascending);
    }

    @Override
    public V createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createItemViewHolder(inflater, parent, viewType);
    }

    public abstract V createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public boolean isAscending() {
        return !isReversed();
    }

    public void setAscending(boolean ascending) {
        setReversed(!ascending);
    }

    public void setOnOrderChangeListener(final OnOrderChangeListener listener) {
        // A null listener clears the base listener. Otherwise the wrapper inverts each report, so
        // isReverse true reaches the caller as onOrderChange(false).
        setReverseChangeListener(listener == null ? null : new OnReverseChangeListener() {
            @Override
            public void onReverseChanged(boolean isReverse) {
                listener.onOrderChange(!isReverse);
            }
        });
    }
}
