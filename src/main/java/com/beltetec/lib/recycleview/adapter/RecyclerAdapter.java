/*
 * Maps GroupedRecyclerAdapter's generic group and child holders onto the concrete GroupHolder and
 * ItemHolder types. Subclasses create and bind those through typed abstract methods. Data is
 * filled with addTopic, turned into list rows by finishAdd, and cleared with clearDatas, each
 * forwarding to its base method. Clicks on group titles and children reach one
 * DualItemClickListener.
 */
package com.beltetec.lib.recycleview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 分组列表 (同 GroupedRecyclerAdapter): 组标题用 GroupHolder, 子项用 ItemHolder.
 * 先 addTopic 添加各组, 再 finishAdd 生成列表项, 然后由调用者通知刷新.
 */
public abstract class RecyclerAdapter<G, C> extends GroupedRecyclerAdapter<G, C> {

    public static class GroupHolder extends GroupViewHolder {
        public GroupHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemHolder extends ChildViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    public RecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public GroupViewHolder createGroupViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createGroupHolder(inflater, parent, viewType);
    }

    @Override
    public ChildViewHolder createChildViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createItemHolder(inflater, parent, viewType);
    }

    @Override
    public void bindGroup(GroupViewHolder holder, int position, G data) {
        // The cast selects the abstract bindGroup(GroupHolder, ...) overload. Without it, the call
        // would resolve back to this method and recurse. It holds only while every group holder
        // comes from createGroupHolder.
        bindGroup((GroupHolder) holder, position, data);
    }

    @Override
    public void bindChild(ChildViewHolder holder, int position, G group, C child) {
        // The cast likewise requires every child holder to have been created by createItemHolder.
        bindItem((ItemHolder) holder, position, group, child);
    }

    public abstract GroupHolder createGroupHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract ItemHolder createItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void bindGroup(GroupHolder holder, int groupPosition, G group);

    public abstract void bindItem(ItemHolder holder, int groupPosition, G group, C child);

    public void addTopic(G group, List<C> children, boolean ignoreEmpty, boolean rebuild) {
        // With rebuild false, finishAdd must run after the last group is added before the rows
        // reflect the new data.
        addGroup(group, children, ignoreEmpty, rebuild);
    }

    public void finishAdd() {
        rebuildItems();
    }

    public void clearDatas() {
        clearData();
    }

    public void setOnItemClickListener(ItemListeners.DualItemClickListener<G, C> listener) {
        setGroupClickListener(listener);
    }
}
