/*
 * Computes per-item offsets so that every column of a grid gets the same total horizontal inset,
 * which keeps the column widths equal. The outer edges and the gaps between columns each come to
 * space.left when space.left and space.right are equal. The column is derived from the adapter
 * position modulo the span count, which matches the layout when each item takes one span.
 */
package com.beltetec.lib.recycleview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的均分间距: 每列宽度相同, 列与列之间和两侧边缘的间距都等于 space 的 left / right,
 * 第一行上方留 top, 每行下方留 bottom. 非网格列表按一列处理.
 */
public class RvAverageDecoration extends RecyclerView.ItemDecoration {

    private final Rect space;

    public RvAverageDecoration(Rect space) {
        // Copies the Rect, so later edits to the caller's Rect do not change the spacing.
        this.space = new Rect(space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed or not yet bound have no adapter position and get no offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        int column = position % spanCount;
        // Multiplies before dividing to limit integer truncation. Example: spanCount 3 and left =
        // right = 30 give columns 0, 1, 2 the pairs (30, 10), (20, 20), (10, 30). Each item totals
        // 40, and each gap between columns is 10 + 20 = 30.
        outRect.left = space.left - column * space.left / spanCount;
        outRect.right = (column + 1) * space.right / spanCount;
        // Only the first row (positions 0 to spanCount-1) gets a top offset, so rows are separated
        // by bottom alone.
        outRect.top = position < spanCount ? space.top : 0;
        outRect.bottom = space.bottom;
    }
}
