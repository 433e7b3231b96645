/*
 * An ImageView subclass that adds no behaviour; both constructors pass straight through to
 * ImageView.
 */
package com.beltetec.lock.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * BlurView 的图层
 */
public class LockImageView extends ImageView {

    public LockImageView(Context context) {
        this(context, null);
    }

    public LockImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
