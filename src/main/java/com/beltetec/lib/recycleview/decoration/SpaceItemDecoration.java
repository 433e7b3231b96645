/*
 * Gives every item the same fixed offsets on all four sides.
 */
package com.beltetec.lib.recycleview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 每个 item 四周留出固定的间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final Rect space;

    public SpaceItemDecoration(Rect space) {
        // Copies the Rect, so later edits to the caller's Rect do not change the offsets.
        this.space = new Rect(space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items are separated by both of their offsets. Example: 8 on every side
        // leaves 16 between two stacked items.
        outRect.set(space);
    }
}
