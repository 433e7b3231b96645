/*
 * Loading icon that spins about its own centre while visible. The constructor builds one endless
 * rotation, and every setVisibility call either starts it or clears it.
 */
package com.beltetec.czklibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 可见时不停旋转的加载图标.
 */
public class CircleRunImageView extends ImageView {

    private RotateAnimation rotate;

    public CircleRunImageView(Context context) {
        this(context, null);
    }

    public CircleRunImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pivots at 0.5 of the view's own width and height, so the image turns about its centre.
        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        // Repeats without end, one full turn per 1000 ms, at constant speed because of the linear
        // interpolator.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Each call with VISIBLE restarts the animation from 0 degrees; INVISIBLE and GONE both
        // stop it.
        if (visibility == VISIBLE) {
            startAnimation(rotate);
        } else {
            clearAnimation();
        }
    }
}
