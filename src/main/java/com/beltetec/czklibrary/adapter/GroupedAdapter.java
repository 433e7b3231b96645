/*
 * Flattens groups of child items into one list of header and child rows for a RecyclerView. Groups
 * keep the order in which they were first added, and each group's children are kept in a map.
 * rebuildItems walks that order and writes a header entry, then that group's children, into the
 * flat items list. That list backs the item count, view types and binding. Subclasses create and
 * bind the two holder kinds, and a grid layout gives each header a full row.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 能显示分组的RecycleView.Adapter
 */
public abstract class GroupedAdapter<TD, CD> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes stored in each ItemEntry; headers use 2 and children 3.
     */
    private final int headerViewType = 2;
    private final int childViewType = 3;

    private Context context;
    private Map<TD, List<CD>> groupMap;
    /**
     * Keeps the insertion order of groups, because the HashMap alone keeps no order.
     */
    private ArrayList<TD> groupOrder;
    /**
     * Flattened rows read by getItemCount, getItem and getItemViewType; the list changes only in
     * rebuildItems and clear.
     */
    private ArrayList<ItemEntry<TD, CD>> items;
    private OnItemClickListener<TD, CD> itemClickListener;


    public GroupedAdapter(Context context) {
        this.context = context;
        groupMap = new HashMap<>();
        groupOrder = new ArrayList<>();
        items = new ArrayList<>();
    }

    protected LayoutInflater getInflater() {
        return LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // Every type other than the header code, including unknown ones, gets a child holder.
        switch (viewType) {
            case headerViewType:
                holder = createHeaderHolder(viewGroup, viewType);
                break;
            default:
                holder = createChildHolder(viewGroup, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ItemEntry<TD, CD> entry = getItem(position);

        // The holder's class, not the view type, decides which bind method runs, so the holders
        // returned by createHeaderHolder and createChildHolder fix the routing.
        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder, position, entry.getGroup());
            // A click handler is installed only when a listener is set at bind time. It passes the
            // position captured at this bind and checks the listener again in case it was removed
            // since.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onHeaderClick(v, position, entry.getGroup());
                        }
                    }
                });
            }
        } else if (holder instanceof ChildViewHolder) {
            bindChild((ChildViewHolder) holder, position, entry.getGroup(), entry.getChild());
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onChildClick(v, position, entry.getGroup(), entry.getChild());
                        }
                    }
                });
            }
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only grid layouts get a span lookup: headers take spanCount spans and children one, so
        // with spanCount 3 a header fills a row and children sit three to a row.
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            final int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    int spanSize = 1;
                    switch (type) {
                        case headerViewType:
                            spanSize = spanCount;
                            break;
                    }
                    return spanSize;
                }
            });
        }
    }

    public abstract HeaderViewHolder createHeaderHolder(ViewGroup viewGroup, int viewType);

    public abstract void bindChild(ChildViewHolder holder, int position, TD group, CD data);

    public abstract void bindHeader(HeaderViewHolder holder, int position, TD data);

    public abstract ChildViewHolder createChildHolder(ViewGroup viewGroup, int viewType);


    /**
     * Null groups are ignored, and with ignoreEmpty a null or empty list adds nothing, not even
     * the header. Otherwise the group is appended to the order once, and repeat calls add their
     * items to the same child list.
     */
    public void addGroup(TD group, List<CD> datas, boolean ignoreEmpty, boolean isNotify) {
        if (group == null) {
            return;
        }
        if (ignoreEmpty && (datas == null || datas.isEmpty())) {
            return;
        }

        if (!groupOrder.contains(group)) {
            groupOrder.add(group);
        }

        List<CD> children = groupMap.get(group);
        if (children == null) {
            children = new ArrayList<>();
            groupMap.put(group, children);
        }

        if (datas != null) {
            children.addAll(datas);
        }
        // When isNotify is false, the new children stay out of the visible rows until rebuildItems
        // runs; no notify call is made here either way.
        if (isNotify) {
            rebuildItems();
        }
    }

    /**
     * Example: group A with two children and group B with one give the rows header A, child,
     * child, header B, child.
     */
    public void rebuildItems() {
        items.clear();
        for (TD group : groupOrder) {
            items.add(new ItemEntry<TD, CD>(headerViewType, group, null));
            List<CD> children = groupMap.get(group);
            for (CD child : children) {
                items.add(new ItemEntry<TD, CD>(childViewType, group, child));
            }
        }
    }

    public void clear() {
        groupOrder.clear();
        groupMap.clear();
        // Empties the visible rows too, without notifying the RecyclerView.
        items.clear();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public ItemEntry<TD, CD> getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        ItemEntry<TD, CD> entry = getItem(position);
        // A null entry is treated as a child row.
        if (entry == null) {
            return childViewType;
        } else {
            return entry.getType();
        }
    }

    public void setItemClickListener(OnItemClickListener<TD, CD> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * One flattened row: its view type, its group and, for child rows, the child; header rows
     * carry a null child.
     */
    private static class ItemEntry<TD, CD> {
        private int type;
        private TD group;
        private CD child;

        public ItemEntry(int type, TD group, CD child) {
            this.type = type;
            this.group = group;
            this.child = child;
        }

        public int getType() {
            return type;
        }

        public TD getGroup() {
            return group;
        }

        public CD getChild() {
            return child;
        }
    }

    public interface OnItemClickListener<T, D> {
        void onHeaderClick(View view, int position, T group);

        void onChildClick(View view, int position, T group, D data);
    }


    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ChildViewHolder extends RecyclerView.ViewHolder {

        public ChildViewHolder(View itemView) {
            super(itemView);
        }
    }
}
