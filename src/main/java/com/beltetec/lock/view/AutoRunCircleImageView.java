/*
 * An image view that spins once with the lock_circle_run_anim animation each time a touch is
 * lifted, and ignores touches while that spin runs.
 */
package com.beltetec.lock.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.beltetec.lock.R;

public class AutoRunCircleImageView extends ImageView {

    private Animation spinAnimation;

    /**
     * Set and cleared by the animation listener; dispatchTouchEvent reads it to block input during
     * a spin.
     */
    private boolean animating = false;

    public AutoRunCircleImageView(Context context) {
        this(context, null);
    }

    public AutoRunCircleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimation(context);
    }

    private void initAnimation(Context context) {
        spinAnimation = AnimationUtils.loadAnimation(context, R.anim.lock_circle_run_anim);
        spinAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false during a spin rejects the whole gesture, including its down event.
        if (animating) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                startAnimation(spinAnimation);
                break;
        }

        // Outside a spin, every event is consumed without calling super, so onTouchEvent and any
        // click listener on this view never run; only ACTION_UP starts the animation.
        return true;
    }
}
