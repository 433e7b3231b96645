/*
 * Adapts BaseItemAdapter to chapter-named hooks: the three overrides forward view-holder creation,
 * binding and info lookup to createChapterHolder, bindChapter and getChapter, so subclasses
 * implement only those. Alongside the count-driven items, it keeps one boolean per adapter
 * position that a binder can read back through getItemState.
 */
package com.beltetec.lib.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 按数量显示的列表 (同 BaseItemAdapter, 类型参数顺序为 数据源 C, ViewHolder V, 信息 I).
 * 另外为每个位置记录一个布尔状态.
 */
public abstract class BaseRecyclerAdapter<C, V extends RecyclerView.ViewHolder, I> extends BaseItemAdapter<C, I, V> {

    /**
     * Keyed by adapter position, not by item, so a stored state stays with its index when the
     * count changes.
     */
    private final SparseBooleanArray itemStates = new SparseBooleanArray();

    public BaseRecyclerAdapter(Context context, int count) {
        super(context, count);
    }

    @Override
    public V createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createChapterHolder(inflater, parent, viewType);
    }

    @Override
    public void bindItem(V holder, int position, C countSource, I itemInfo) {
        bindChapter(holder, position, countSource, itemInfo);
    }

    @Override
    public I getInfo(C c) {
        return getChapter(c);
    }

    public void setChapterCount(int count, boolean isRefresh) {
        setCount(count, isRefresh);
    }

    /**
     * 记录某个位置的状态并刷新该位置
     */
    public void setItemState(int position, boolean state) {
        // notifyItemChanged rebinds only this row, so bindChapter can call getItemState and draw
        // the new state without refreshing the whole list.
        itemStates.put(position, state);
        notifyItemChanged(position);
    }

    public boolean getItemState(int position) {
        // Positions never set read as false.
        return itemStates.get(position, false);
    }

    public abstract V createChapterHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void bindChapter(V holder, int position, C countSource, I itemInfo);

    public abstract I getChapter(C c);
}
