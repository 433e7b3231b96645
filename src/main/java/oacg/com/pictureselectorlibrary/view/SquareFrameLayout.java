/*
 * FrameLayout that measures its height with the same constraint as its width, so a fixed width
 * gives a square.
 */
package oacg.com.pictureselectorlibrary.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Because the width spec is passed for both dimensions, the height follows the width's rules:
     * a grid cell given exactly 120 pixels across measures 120 by 120, whatever height the parent
     * offered.
     */
    @Override
    protected void onMeasure( int widthMeasureSpec,  int heightMeasureSpec) {
        // Makes this into a Square!
        super.onMeasure( widthMeasureSpec, widthMeasureSpec );
    }
}
