/*
 * No-op implementation of every AnimatorListenerCompat callback. A subclass can override only the
 * callbacks it needs, for example onAnimationEnd, and then be passed to
 * AnimatorBuilder.addListener.
 */
package com.lornedor;

import android.support.v4.animation.AnimatorListenerCompat;
import android.support.v4.animation.ValueAnimatorCompat;

public class AnimatorListenerAdapter implements AnimatorListenerCompat {
    @Override
    public void onAnimationStart(ValueAnimatorCompat animation) {

    }

    @Override
    public void onAnimationEnd(ValueAnimatorCompat animation) {

    }

    @Override
    public void onAnimationCancel(ValueAnimatorCompat animation) {

    }

    @Override
    public void onAnimationRepeat(ValueAnimatorCompat animation) {

    }
}
