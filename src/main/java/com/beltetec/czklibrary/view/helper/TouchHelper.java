/*
 * ItemTouchHelper that keeps its ItemTouchCallback so long-press dragging and swiping can be
 * switched on or off through the helper itself.
 */
package com.beltetec.czklibrary.view.helper;

import android.support.v7.widget.helper.ItemTouchHelper;

public class TouchHelper extends ItemTouchHelper {

    private ItemTouchCallback callback;

    public TouchHelper(ItemTouchCallback callback) {
        super(callback);
        this.callback = callback;
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        callback.setLongPressDragEnabled(longPressDragEnabled);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        callback.setSwipeEnabled(swipeEnabled);
    }

}
