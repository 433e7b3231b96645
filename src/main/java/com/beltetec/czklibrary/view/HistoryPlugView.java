/*
 * The bottom "continue reading" bar. setData stores the item and sets the text, and attachTo adds
 * a scroll listener to a list. Both paths share hiddenByScroll, so the bar shows only when there
 * is data and the last scroll direction was not downward.
 */
package com.beltetec.czklibrary.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beltetec.czklibrary.data.uidata.UiStoryData;

/**
 * 首页底部 "继续阅读" 条: setData 给出最近读的作品后显示, 为 null 时隐藏.
 * 与列表关联后, 列表向下滚动时收起, 向上滚动时再显示.
 */
public class HistoryPlugView extends FrameLayout {

    private TextView textView;
    private UiStoryData uiStoryData;
    /**
     * Set by downward scrolls and cleared by upward ones; setData reads it so that new data does
     * not pop the bar back up while it is scrolled away.
     */
    private boolean hiddenByScroll;

    public HistoryPlugView(Context context) {
        this(context, null);
    }

    public HistoryPlugView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView = new TextView(context);
        textView.setTextColor(0xffffffff);
        textView.setTextSize(14);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(padding, padding, padding, padding);
        setBackgroundColor(0xcc222222);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts hidden; only setData with non-null data, or an upward scroll after such data,
        // makes it visible.
        setVisibility(GONE);
    }

    public void setData(UiStoryData data) {
        this.uiStoryData = data;
        if (data == null) {
            setVisibility(GONE);
        } else {
            textView.setText("继续阅读：" + data.getName());
            // With data but hiddenByScroll true, the text is updated while the bar stays gone
            // until the next upward scroll.
            setVisibility(hiddenByScroll ? GONE : VISIBLE);
        }
    }

    public UiStoryData getUiStoryData() {
        return uiStoryData;
    }

    /**
     * 跟随列表滚动收起 / 显示
     */
    public void attachTo(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The flag flips only on a change of direction: dy 12 hides the bar once, a
                // further dy 30 does nothing, and dy -5 then clears the flag. A dy of 0 changes
                // nothing.
                if (dy > 0 && !hiddenByScroll) {
                    hiddenByScroll = true;
                    setVisibility(GONE);
                } else if (dy < 0 && hiddenByScroll) {
                    hiddenByScroll = false;
                    // Without data the flag is still cleared, but the bar stays gone.
                    if (uiStoryData != null) {
                        setVisibility(VISIBLE);
                    }
                }
            }
        });
    }
}
