/*
 * Image view that follows a downward drag with a damped offset and, when released far enough down,
 * plays a pull animation and then reports to an OnPullListener. Touch events drive scrollTo while
 * dragging. The animation listener owns the animating flag, touches are refused while it is set,
 * and the pull listener is called only when the animation ends.
 */
package com.beltetec.lock.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.beltetec.lock.R;
import com.beltetec.lock.util.DensityUtil;

/**
 * 通过Touch手势带动，简单动画及偏移
 */

public class PullImageView extends ImageView {

    private Animation pullAnimation;
    private OnPullListener pullListener;
    /**
     * True from animation start to animation end; onTouchEvent refuses touches in that window.
     */
    private boolean animating = false;
    private int maxOffset = 0;
    private int triggerDistance = 0;

    private float touchStartY = 0;


    public interface OnPullListener {
        void onPull(View v);
    }

    public PullImageView(Context context) {
        this(context, null);

    }

    public PullImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        pullAnimation = AnimationUtils.loadAnimation(context, R.anim.lock_pull_anim);
        pullAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
                // Snaps the drag offset back so the animation starts from the resting position.
                scrollTo(0, 0);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                notifyPull();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // maxOffset is the limit the drag offset approaches, and triggerDistance is how far the
        // finger must move down to fire the pull. The bottom padding of maxOffset leaves room
        // below the content for the downward shift.
        maxOffset = DensityUtil.dpToPx(context, 30.0F);
        triggerDistance = DensityUtil.dpToPx(context, 15.0F);
        setPadding(0, 0, 0, maxOffset);
    }

    private void notifyPull() {
        if (pullListener != null) {
            pullListener.onPull(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (animating) {
            // Returning false refuses the whole gesture while the animation plays.
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchStartY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A negative scroll y draws the content lower, so it follows the finger down.
                scrollTo(0, -computeOffset(event.getY() - touchStartY));
                break;
            }
            case MotionEvent.ACTION_UP: {
                // More than triggerDistance down from the start fires the animation, whose end
                // calls notifyPull; any shorter or upward release springs back.
                if (event.getY() - touchStartY > triggerDistance) {
                    startAnimation(pullAnimation);
                } else {
                    scrollTo(0, 0);
                }
                break;
            }
        }
        // Consuming every event keeps MOVE and UP arriving after DOWN.
        return true;
    }

    /**
     * Damped offset that rises toward maxOffset but never reaches it. With maxOffset 90 px, a 200
     * px drag gives 45 and a 600 px drag gives 67.5, truncated to 67; upward drags give 0.
     */
    private int computeOffset(float distance) {
        if (distance < 0) {
            return 0;
        }
        int y = (int) (maxOffset * (1 - 200f / (200f + distance)));
        Log.i("PullImageView","y:" + y);
        return y;
    }

    /**
     * Both listener setters discard their argument, so pulls are reported only through
     * OnPullListener.
     */
    @Deprecated
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // 不需要实现
    }

    @Deprecated
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // 不需要实现
    }

    public void setOnPullListener(OnPullListener pullListener) {
        this.pullListener = pullListener;
    }
}
