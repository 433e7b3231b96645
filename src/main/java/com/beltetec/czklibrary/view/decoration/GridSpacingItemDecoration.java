/*
 * Splits a horizontal spacing between grid columns so that the outer edges get none, and gives
 * every item the same top and bottom offsets. The column is the adapter position modulo spanCount,
 * so each item is assumed to take one span.
 */
package com.beltetec.czklibrary.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount = 1;
    private int spacing = 0;
    private int topOffset = 0;
    private int bottomOffset = 0;

    public GridSpacingItemDecoration(int spanCount, int spacing, int topOffset, int bottomOffset) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // With one column there is nothing to space sideways, so only the vertical offsets are
        // set.
        if (spanCount < 2) {
            outRect.top = topOffset;
            outRect.bottom = bottomOffset;
        } else if (spanCount == 2) {
            // Two columns: each side of the inner gap gets half, e.g. spacing 30 gives right 15 on
            // the left item and left 15 on the right, a 30 gap.
            int position = parent.getChildAdapterPosition(view) % spanCount; // item position
            switch (position) {
                case 0:
                    outRect.right = spacing / 2;
                    break;
                case 1:
                    outRect.left = spacing / 2;
                    break;

            }

            outRect.top = topOffset; // item top
            outRect.bottom = bottomOffset; // item bottom
        } else {

            int position = parent.getChildAdapterPosition(view) % spanCount; // item position
            // Example with three columns and spacing 30: offset 10, so the first column gets right
            // 20, the middle one left and right 10, and the last left 20, making both gaps 30;
            // integer division drops any remainder.
            int offset = spacing / 3;
            if (position == 0) {
                outRect.right = 2 * offset;
            } else if (position == spanCount - 1) {
                outRect.left = 2 * offset;
            } else {
                outRect.left = offset;
                outRect.right = offset;
            }

            outRect.top = topOffset; // item top
            outRect.bottom = bottomOffset; // item bottom
        }
    }
}
