package com.beltetec.czklibrary.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * The shared LoadRecycleView under the name the czk layouts and screens use: it calls onTop and
 * onBottom of its LoadListener when the list is scrolled to an end.
 */
public class LoadRecycleView extends com.beltetec.lib.recycleview.LoadRecycleView {

    public interface LoadListener extends LoadingListener {
    }

    public LoadRecycleView(Context context) {
        super(context);
    }

    public LoadRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
