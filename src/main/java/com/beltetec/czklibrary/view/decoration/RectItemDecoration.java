/*
 * Gives every item the same four offsets, copied from the Rect passed in.
 */
package com.beltetec.czklibrary.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

/**
 * 增加间距
 */

public class RectItemDecoration extends RecyclerView.ItemDecoration {

    private Rect offsets;

    public RectItemDecoration(Rect rect) {
        this.offsets = rect;
    }


    /**
     * This position-based overload is the one the default view-based getItemOffsets calls; a null
     * Rect leaves outRect as it was passed in.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (offsets != null) {
            outRect.set(offsets);
        }
    }
}
