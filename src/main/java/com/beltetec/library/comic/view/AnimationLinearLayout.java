/*
 * Like AnimationFrameLayout but based on LinearLayout and without a change listener. show and hide
 * switch between VISIBLE and GONE and play the matching animation.
 */
package com.beltetec.library.comic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

/**
 * 阅读页的工具栏: show()/hide() 时播放进入/退出动画.
 */
public class AnimationLinearLayout extends LinearLayout {

    private Animation outAnimation;
    private Animation inAnimation;

    public AnimationLinearLayout(Context context) {
        super(context);
    }

    public AnimationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param outAnim 隐藏时的动画
     * @param inAnim  显示时的动画
     */
    public void setAnimations(int outAnim, int inAnim) {
        // Until this is called, both animations are null and show or hide changes visibility
        // without animating.
        outAnimation = AnimationUtils.loadAnimation(getContext(), outAnim);
        inAnimation = AnimationUtils.loadAnimation(getContext(), inAnim);
    }

    public void show() {
        // Returns early so repeated calls do not restart the in-animation.
        if (getVisibility() == VISIBLE) {
            return;
        }
        setVisibility(VISIBLE);
        if (inAnimation != null) {
            startAnimation(inAnimation);
        }
    }

    public void hide() {
        // INVISIBLE counts as hidden, so only a VISIBLE view runs the out-animation.
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (outAnimation != null) {
            startAnimation(outAnimation);
        }
        setVisibility(GONE);
    }
}
