/*
 * A single-selection list built on RecyclerListeners. It forwards holder creation and binding to
 * createHolder and bindHolder, and keeps one selected item that bindHolder can test with
 * isSelected. Changing the selection redraws every row, because the rows for the old and new
 * selection are not located by position.
 */
package com.beltetec.lib.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * 单选列表: 记录一个选中项 (按 equals 比较).
 */
public abstract class SimpleAdapter<D, V extends RecyclerView.ViewHolder> extends RecyclerListeners<D, V> {

    /**
     * null means nothing is selected. The item is matched by equals, not by position, so it stays
     * selected after the list is replaced with equal items.
     */
    private D selected;

    public SimpleAdapter(Context context) {
        super(context);
    }

    @Override
    public V createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createHolder(inflater, parent, viewType);
    }

    @Override
    public void bindItem(V holder, int position, D item) {
        bindHolder(holder, position, item);
    }

    public abstract V createHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void bindHolder(V holder, int position, D item);

    /**
     * 替换列表并刷新 (resetPage 在此不用)
     */
    public void setData(List<D> data, boolean resetPage) {
        // Always refreshes: resetPage is ignored and setItems receives true.
        setItems(data, true);
    }

    public void setOnItemClickListener(ItemClickListener<D> listener) {
        setItemClickListener(listener);
    }

    public boolean isSelected(D item) {
        // A null item is never selected, even when nothing is selected.
        return item != null && item.equals(selected);
    }

    /**
     * 改变选中项并刷新列表
     */
    public void setSelected(D item) {
        this.selected = item;
        notifyDataSetChanged();
    }

    /**
     * 改变选中项并刷新列表
     */
    public void selectTag(D item) {
        // Ends in the same state as setSelected(item).
        setSelected(item);
        notifyDataSetChanged();
    }
}
