/*
 * An ImageView that spins its image around its centre once a second in an endless linear loop. The
 * spin starts when the view is attached while visible, or whenever it is made visible. It is
 * cleared when the view is hidden or detached.
 */
package com.prisavia.haoduo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 加载中的转圈图片：可见时一直旋转，隐藏时停止
 */
public class CircleRunImageView extends ImageView {

    /**
     * Built once in the constructor and reused for every start.
     */
    private RotateAnimation rotate;

    public CircleRunImageView(Context context) {
        this(context, null);
    }

    public CircleRunImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRunImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A pivot of 0.5 of the view's own width and height is its centre; each full 0 to 360
        // degree turn takes 1000 ms.
        rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached while GONE or INVISIBLE does not spin until setVisibility(VISIBLE) is
        // called.
        if (getVisibility() == View.VISIBLE) {
            startAnimation(rotate);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        // The superclass updates visibility first; both GONE and INVISIBLE then take the else
        // branch and stop the spin.
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            startAnimation(rotate);
        } else {
            clearAnimation();
        }
    }
}
