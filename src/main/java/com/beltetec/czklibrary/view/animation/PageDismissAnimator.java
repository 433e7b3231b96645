/*
 * Hides a page view by playing a fade-out animation loaded once from a resource, setting the view
 * GONE when it ends; show makes the view visible again.
 */
package com.beltetec.czklibrary.view.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.beltetec.czklibrary.R;

public class PageDismissAnimator {
    private Animation dismissAnimation;
    private View view;

    public PageDismissAnimator(View pageView) {
        this.view = pageView;
        this.dismissAnimation = AnimationUtils.loadAnimation(this.view.getContext(), R.anim.czk_page_dismiss_anim);
        this.dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            // The view is hidden only here, after the animation has played, so it stays visible
            // while animating.
            public void onAnimationEnd(Animation animation) {
                PageDismissAnimator.this.view.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void show() {
        // Any running dismiss animation is cleared before the view is made visible.
        this.view.clearAnimation();
        this.view.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        // Only runs while the view and its ancestors are shown, so calling dismiss on an already
        // hidden page does nothing.
        if (this.view.isShown()) {
            this.view.clearAnimation();
            this.view.startAnimation(this.dismissAnimation);
        }

    }
}
