/*
 * A full-area loading overlay: a centred ProgressBar built in code, shown and hidden by switching
 * between VISIBLE and GONE.
 */
package com.beltetec.library.comic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 数据加载中的提示: 居中的进度圈.
 */
public class DataLoadingView extends FrameLayout {

    public DataLoadingView(Context context) {
        this(context, null);
    }

    public DataLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Makes the overlay consume touches, so content underneath cannot be tapped while loading.
        setClickable(true);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        setVisibility(GONE);
    }
}
