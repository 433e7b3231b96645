/*
 * Reads a view's aspect ratio from its XML attributes through the OacgAspectView styleable and
 * keeps it in a field.
 */
package com.beltetec.lib.view.attr;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.beltetec.lib.view.R;

/**
 * AspectView 属性
 */
public class PercentAttr {

    private float aspectRatio = 1f;
    private boolean enabled = true;

    public PercentAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OacgAspectView);
        try {
            // When the attribute is not set, the ratio becomes -1 and replaces the initial value
            // of 1.
            aspectRatio = a.getFloat(R.styleable.OacgAspectView_percent_aspect_ratio, -1f);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Recycling in finally releases the TypedArray even when reading throws.
            a.recycle();
        }
    }


}
