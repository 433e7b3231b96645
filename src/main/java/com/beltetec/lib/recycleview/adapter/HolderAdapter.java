/*
 * A ListView adapter over a List that fixes the holder type to the nested ViewHolder. Subclasses
 * implement createHolder and bindHolder, and setData forwards to setItems.
 */
package com.beltetec.lib.recycleview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ListView 适配器 (同 BaseListAdapter), 使用 HolderAdapter.ViewHolder, 绑定时数据以 Object 传入.
 */
public abstract class HolderAdapter<D> extends BaseListAdapter<D, HolderAdapter.ViewHolder> {

    /**
     * Exposes the row view as a public final field, so bindHolder can find child views without
     * keeping its own reference.
     */
    public static class ViewHolder extends BaseListAdapter.ItemHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    public HolderAdapter(Context context, List<D> data) {
        super(context, data);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createHolder(inflater, parent, viewType);
    }

    @Override
    public void bindView(ViewHolder viewHolder, int position, D item) {
        // The typed item is passed as Object, so bindHolder implementations cast it back to D
        // themselves.
        bindHolder(viewHolder, position, item);
    }

    public abstract ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void bindHolder(ViewHolder viewHolder, int position, Object item);

    public void setData(List<D> data, boolean isRefresh) {
        setItems(data, isRefresh);
    }
}
