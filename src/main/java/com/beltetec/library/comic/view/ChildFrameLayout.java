/*
 * A FrameLayout with no behaviour of its own. It exists as a distinct type for layouts, and the
 * constructors pass straight through to FrameLayout, including the (Context, AttributeSet) form
 * that XML inflation uses.
 */
package com.beltetec.library.comic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One card of ParentScrollFrameLayout (cover image and its label).
 */
public class ChildFrameLayout extends FrameLayout {

    public ChildFrameLayout(Context context) {
        super(context);
    }

    public ChildFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
