// Stand-in for com.google.android.flexbox.FlexboxLayoutManager (flexbox-layout 3.x needs androidx
// RecyclerView): a small layout manager on android.support.v7.widget.RecyclerView that puts items
// in rows, wraps to a new row when one is full, and scrolls vertically. ROW_REVERSE mirrors each
// row; the column directions are laid out as rows.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Each layout pass detaches every view, then fetches, measures and attaches all items from first
 * to last and keeps them all attached; scrolling only shifts them. The library's
 * FlexboxLayoutManager instead fills only the visible area and recycles rows that scroll out.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexDirection;
    private int justifyContent = JustifyContent.FLEX_START;

    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
        this(context, FlexDirection.ROW);
    }

    public FlexboxLayoutManager(Context context, int flexDirection) {
        this.flexDirection = flexDirection;
        setAutoMeasureEnabled(true);
    }

    public void setFlexDirection(int flexDirection) {
        if (this.flexDirection != flexDirection) {
            this.flexDirection = flexDirection;
            requestLayout();
        }
    }

    public int getFlexDirection() {
        return flexDirection;
    }

    public void setJustifyContent(int justifyContent) {
        if (this.justifyContent != justifyContent) {
            this.justifyContent = justifyContent;
            requestLayout();
        }
    }

    public int getJustifyContent() {
        return justifyContent;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) {
            scrollOffset = 0;
            contentHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int available = right - left;

        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int top = getPaddingTop();
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = decoratedWidthWithMargins(view);
            if (!line.isEmpty() && lineWidth + width > available) {
                top += layoutLine(line, lineWidth, left, available, top);
                line.clear();
                lineWidth = 0;
            }
            line.add(view);
            lineWidth += width;
        }
        top += layoutLine(line, lineWidth, left, available, top);
        contentHeight = top + getPaddingBottom();

        int maxOffset = Math.max(0, contentHeight - getHeight());
        int offset = Math.min(scrollOffset, maxOffset);
        scrollOffset = 0;
        if (offset > 0 && getHeight() > 0) {
            offsetChildrenVertical(-offset);
            scrollOffset = offset;
        }
    }

    /**
     * Places one row at top and returns its height.
     */
    private int layoutLine(List<View> line, int lineWidth, int left, int available, int top) {
        int free = Math.max(0, available - lineWidth);
        int n = line.size();
        float start;
        float gap = 0;
        switch (justifyContent) {
            case JustifyContent.FLEX_END:
                start = free;
                break;
            case JustifyContent.CENTER:
                start = free / 2f;
                break;
            case JustifyContent.SPACE_BETWEEN:
                start = 0;
                gap = n > 1 ? free / (float) (n - 1) : 0;
                break;
            case JustifyContent.SPACE_AROUND:
                gap = free / (float) n;
                start = gap / 2f;
                break;
            default:
                start = 0;
                break;
        }
        int height = 0;
        for (View view : line) {
            height = Math.max(height, decoratedHeightWithMargins(view));
        }
        boolean reverse = flexDirection == FlexDirection.ROW_REVERSE;
        float x = start;
        for (View view : line) {
            int width = decoratedWidthWithMargins(view);
            int l = reverse ? left + available - (int) x - width : left + (int) x;
            layoutDecoratedWithMargins(view, l, top, l + width, top + decoratedHeightWithMargins(view));
            x += width + gap;
        }
        return height;
    }

    private int decoratedWidthWithMargins(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
    }

    private int decoratedHeightWithMargins(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        int maxOffset = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
        int consumed = target - scrollOffset;
        offsetChildrenVertical(-consumed);
        scrollOffset = target;
        return consumed;
    }

    /**
     * The library's FlexboxLayoutManager keeps the position as pending and applies it on the next
     * layout. This stub only moves to a view that is already laid out, so a call made before the
     * first layout does nothing.
     */
    @Override
    public void scrollToPosition(int position) {
        View view = findViewByPosition(position);
        if (view == null) {
            return;
        }
        int maxOffset = Math.max(0, contentHeight - getHeight());
        int target = getDecoratedTop(view) + scrollOffset - getPaddingTop();
        target = Math.max(0, Math.min(maxOffset, target));
        offsetChildrenVertical(scrollOffset - target);
        scrollOffset = target;
    }
}
