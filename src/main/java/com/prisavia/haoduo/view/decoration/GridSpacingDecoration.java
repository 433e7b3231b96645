/*
 * Gives every RecyclerView item a bottom offset of space pixels and no other inset.
 */
package com.prisavia.haoduo.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的间隔：每一项下方留出 space 像素
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public GridSpacingDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applied to every position, including the last, so the list also ends with a gap of space
        // pixels.
        outRect.bottom = space;
    }
}
