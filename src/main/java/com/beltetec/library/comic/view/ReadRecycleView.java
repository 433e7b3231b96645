/*
 * Declares only the three standard view constructors, and each passes straight to LoadRecycleView,
 * so all behaviour of this list comes from that class.
 */
package com.beltetec.library.comic.view;

import android.content.Context;
import android.util.AttributeSet;

import com.beltetec.lib.recycleview.LoadRecycleView;

/**
 * 阅读页的列表: 滑到顶部/底部时通知 LoadingListener (见 LoadRecycleView).
 */
public class ReadRecycleView extends LoadRecycleView {

    public ReadRecycleView(Context context) {
        super(context);
    }

    public ReadRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
