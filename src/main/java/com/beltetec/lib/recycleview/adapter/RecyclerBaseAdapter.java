/*
 * A ListView or Spinner adapter over a List whose holder type V must extend the nested
 * BaseViewHolder. Creation and binding are forwarded to the typed abstract methods createHolder
 * and bindItem.
 */
package com.beltetec.lib.recycleview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ListView / Spinner 适配器 (同 BaseListAdapter), 使用 RecyclerBaseAdapter.BaseViewHolder.
 */
public abstract class RecyclerBaseAdapter<D, V extends RecyclerBaseAdapter.BaseViewHolder> extends BaseListAdapter<D, V> {

    /**
     * Keeps the row view in a public final field so subclasses of V can reach it while binding.
     */
    public static class BaseViewHolder extends BaseListAdapter.ItemHolder {
        public final View itemView;

        public BaseViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    public RecyclerBaseAdapter(Context context, List<D> data) {
        super(context, data);
    }

    @Override
    public V createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createHolder(inflater, parent, viewType);
    }

    @Override
    public void bindView(V viewHolder, int position, D item) {
        bindItem(viewHolder, position, item);
    }

    public abstract V createHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void bindItem(V viewHolder, int position, D item);
}
