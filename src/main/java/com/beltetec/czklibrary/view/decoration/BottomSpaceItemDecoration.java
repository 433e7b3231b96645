/*
 * Adds the same bottom gap below each RecyclerView item.
 */
package com.beltetec.czklibrary.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 底下增间距
 */
public class BottomSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int bottomSpace = 0;

    public BottomSpaceItemDecoration(int space) {
        this.bottomSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The default offsets are all zero, so the bottom gap is the only offset this decoration
        // sets.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = bottomSpace;
    }
}
