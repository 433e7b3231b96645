/*
 * Spaces items in a two-column RecyclerView: the outer edges get sideSpacing, the gap between the
 * columns is split between its two neighbours, and every item gets the same top and bottom
 * offsets.
 */
package com.beltetec.czklibrary.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ColumnSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int columnSpacing = 0;//两列中间的间隔

    private int sideSpacing = 0;//左右两边的间隔
    private int topOffset = 0;
    private int bottomOffset = 0;


    public ColumnSpacingItemDecoration(int topOffset, int bottomOffset, int columnSpacing, int sideSpacing) {
        this.columnSpacing = columnSpacing;
        this.sideSpacing = sideSpacing;
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Column is taken from position parity, assuming one item per cell filled left to right; a
        // position of -1 leaves remainder -1, which matches neither case.
        int position = parent.getChildAdapterPosition(view) % 2; // item position

        switch (position) {
            case 0:
                // Example: columnSpacing 20 and sideSpacing 16 give left 16 and right 10 here, and
                // left 10 and right 16 in the right column, so the middle gap is 20.
                outRect.right = columnSpacing / 2;
                outRect.left = sideSpacing;
                break;
            case 1:
                outRect.left = columnSpacing / 2;
                outRect.right = sideSpacing;
                break;
        }


        outRect.top = topOffset; // item top
        outRect.bottom = bottomOffset; // item bottom

    }
}
