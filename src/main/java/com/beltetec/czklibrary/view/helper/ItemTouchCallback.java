/*
 * Configures an ItemTouchHelper for a RecyclerView: which directions items can be dragged or
 * swiped depends on the layout manager, and moves and swipes are passed to an ItemTouchListener by
 * adapter position. Long-press drag and swipe both start disabled and are read through the
 * overridden getters, so the setters can change them at any time.
 */
package com.beltetec.czklibrary.view.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private ItemTouchListener listener;
    private boolean longPressDragEnabled = false;
    private boolean swipeEnabled = false;

    public ItemTouchCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        int swipeFlags = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager must be tested first because it extends LinearLayoutManager and would
        // otherwise match the linear branch.
        if (layoutManager instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;

        } else if (layoutManager instanceof LinearLayoutManager) {

            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;

            } else if (orientation == LinearLayoutManager.VERTICAL) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

            }
        }

        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder src, RecyclerView.ViewHolder target) {
        // The listener decides whether the move took place; true tells ItemTouchHelper the item
        // moved to the target's position, and with no listener nothing moves.
        return listener != null ?
                listener.onItemMove(src.getAdapterPosition(), target.getAdapterPosition())
                : false;

    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null) {
            // Only the adapter position is passed on; the direction of the swipe is dropped.
            listener.onItemSwiped(viewHolder.getAdapterPosition());
        }
    }


    /**
     * Implemented by the owner of the adapter data, which reorders or removes items for these
     * callbacks.
     */
    public interface ItemTouchListener {
        boolean onItemMove(int src, int target);

        void onItemSwiped(int pos);
    }
}
