/*
 * A FrameLayout toggled between VISIBLE and GONE by show and hide. It plays the animations loaded
 * by setAnimations, if any, and then tells an optional ChangeListener the new visibility. Both
 * methods return early when already in the target state, so repeated calls neither replay the
 * animation nor notify twice.
 */
package com.beltetec.library.comic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

/**
 * 阅读页的工具栏: show()/hide() 时播放进入/退出动画.
 */
public class AnimationFrameLayout extends FrameLayout {

    public interface ChangeListener {
        /** 显示/隐藏后, visibility 为 View.VISIBLE 或 View.GONE */
        void onChanged(int visibility);
    }

    /**
     * Optional listener. null means nothing is notified.
     */
    private ChangeListener changeListener;
    private Animation outAnimation;
    private Animation inAnimation;

    public AnimationFrameLayout(Context context) {
        super(context);
    }

    public AnimationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChangeListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * @param outAnim 隐藏时的动画
     * @param inAnim  显示时的动画
     */
    public void setAnimations(int outAnim, int inAnim) {
        // Both animations are loaded from the view's context. Until this is called, show and hide
        // change visibility without animating.
        outAnimation = AnimationUtils.loadAnimation(getContext(), outAnim);
        inAnimation = AnimationUtils.loadAnimation(getContext(), inAnim);
    }

    public void show() {
        // Returns early so an already visible bar neither restarts the animation nor notifies the
        // listener again.
        if (getVisibility() == VISIBLE) {
            return;
        }
        // Made visible before the animation starts, so the in-animation plays on a view that is
        // shown.
        setVisibility(VISIBLE);
        if (inAnimation != null) {
            startAnimation(inAnimation);
        }
        notifyChanged(VISIBLE);
    }

    public void hide() {
        // INVISIBLE counts as hidden too, so hide does nothing unless the view is VISIBLE.
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (outAnimation != null) {
            startAnimation(outAnimation);
        }
        setVisibility(GONE);
        // The listener is told only after the visibility has changed.
        notifyChanged(GONE);
    }

    private void notifyChanged(int visibility) {
        if (changeListener != null) {
            changeListener.onChanged(visibility);
        }
    }
}
