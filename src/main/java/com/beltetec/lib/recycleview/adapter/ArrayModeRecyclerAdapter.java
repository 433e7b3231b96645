/*
 * Base adapter that keeps its own list of items and a boolean array-mode flag. Subclasses supply
 * views through onCreateViewHolder7 and onBindViewHolder7, which get the inflater and the bound
 * item. replaceData and appendData change the list and notify only when asked. setArrayMode
 * refreshes every row and then tells the SortListener.
 */
package com.beltetec.lib.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 带数据列表和 array 模式开关的适配器. 模式切换时刷新列表并通知 SortListener.
 */
public abstract class ArrayModeRecyclerAdapter<D> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final LayoutInflater inflater;
    /**
     * The adapter's own list; data passed in is copied into it, and getAllItems hands out a copy
     * too.
     */
    protected final ArrayList<D> dataList = new ArrayList<>();
    private boolean arrayMode;
    private SortListeners.SortListener sortListener;

    public ArrayModeRecyclerAdapter(Context context, List<D> data, boolean arrayMode) {
        this.inflater = LayoutInflater.from(context);
        this.arrayMode = arrayMode;
        if (data != null) {
            // Copies the items, so later changes to the caller's list do not reach the adapter; a
            // null list gives an empty adapter.
            dataList.addAll(data);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The subclass builds the holder with the shared inflater from the constructor's context.
        return onCreateViewHolder7(inflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder7(holder, position, getItem(position));
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder7(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindViewHolder7(RecyclerView.ViewHolder holder, int position, D data);

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 越界时返回 null
     */
    public D getItem(int position) {
        // Out of range gives null: with 3 items, positions -1 and 3 return null and 0 to 2 return
        // items.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public ArrayList<D> getAllItems() {
        // A new list each call; changing it does not change the adapter.
        return new ArrayList<>(dataList);
    }

    /**
     * data 为 null 时清空
     */
    public void replaceData(List<D> data, boolean notifyDataSetChanged) {
        // When notifyDataSetChanged is false, the caller must notify before the next layout, or
        // the list view and dataList disagree.
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    public void appendData(List<D> data, boolean notify) {
        // A null or empty list changes nothing and sends no notification.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Items go after the current end: with 10 items, adding 5 notifies an insert at positions
        // 10 to 14.
        int start = dataList.size();
        dataList.addAll(data);
        if (notify) {
            notifyItemRangeInserted(start, data.size());
        }
    }

    public boolean isArrayMode() {
        return arrayMode;
    }

    public void setArrayMode(boolean arrayMode) {
        // Setting the current mode again does nothing, and the listener is not called.
        if (this.arrayMode != arrayMode) {
            this.arrayMode = arrayMode;
            // All rows are rebound first, and only then is the listener told the new mode.
            notifyDataSetChanged();
            if (sortListener != null) {
                sortListener.onArrayModeChanged(arrayMode);
            }
        }
    }

    public void setSortListener(SortListeners.SortListener listener) {
        this.sortListener = listener;
    }
}
