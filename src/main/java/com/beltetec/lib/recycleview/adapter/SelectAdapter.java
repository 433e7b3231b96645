/*
 * Fixes SimpleAdapter's holder type to RecyclerView.ViewHolder and renames its hooks to
 * onCreateHolder and onBindHolder. The item reaches the subclass as Object.
 */
package com.beltetec.lib.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 单选列表 (同 SimpleAdapter), 绑定时数据以 Object 传入.
 */
public abstract class SelectAdapter<D> extends SimpleAdapter<D, RecyclerView.ViewHolder> {

    public SelectAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return onCreateHolder(inflater, parent, viewType);
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position, D item) {
        // The typed item is widened to Object, so onBindHolder implementations must cast it back
        // to D.
        onBindHolder(holder, position, item);
    }

    public abstract RecyclerView.ViewHolder onCreateHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindHolder(RecyclerView.ViewHolder holder, int position, Object item);
}
