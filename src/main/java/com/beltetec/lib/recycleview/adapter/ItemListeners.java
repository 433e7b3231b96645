package com.beltetec.lib.recycleview.adapter;

/**
 * 列表监听器
 */
public class ItemListeners {

    /**
     * 分组列表的点击: 组标题和子项 (同 GroupedRecyclerAdapter.GroupClickListener)
     */
    public interface DualItemClickListener<G, C> extends GroupedRecyclerAdapter.GroupClickListener<G, C> {
    }
}
