/*
 * Drives a time-based zoom by reposting frameRunnable on the target view about every 16 ms. Each
 * frame sets fraction from elapsed wall-clock time and notifies update listeners, which read
 * getScale and getPosition. started and finished gate start, cancel and the frame loop, so each
 * run ends with a single onAnimationEnd. The target and both interpolators must be set before
 * start or any query. getPosition also needs the start and end positions.
 */
package com.lornedor;

import android.graphics.PointF;
import android.support.v4.animation.AnimatorListenerCompat;
import android.support.v4.animation.AnimatorUpdateListenerCompat;
import android.support.v4.animation.ValueAnimatorCompat;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class ZoomAnimator implements ValueAnimatorCompat {

    private View target;

    private float startScale;

    private float endScale;

    public PointF center;

    public void setStartScale(float startScale) {
        this.startScale = startScale;
    }

    public void setEndScale(float endScale) {
        this.endScale = endScale;
    }

    public void setCenter(PointF center) {
        this.center = center;
    }

    public void setStartPosition(PointF startPosition) {
        this.startPosition = startPosition;
    }

    public void setEndPosition(PointF endPosition) {
        this.endPosition = endPosition;
    }

    private PointF startPosition;

    private PointF endPosition;

    private Interpolator scaleInterpolator;

    private Interpolator positionInterpolator;

    private List<AnimatorListenerCompat> listeners = new ArrayList<>();

    private List<AnimatorUpdateListenerCompat> updateListeners = new ArrayList<>();

    private long startTime;

    private long duration = 500;

    private float fraction = 0f;

    private boolean started = false;

    private boolean finished = false;

    private boolean cancelable = true;

    // Advances the animation about every 16 ms; jumps to the end once the target is detached.
    private Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: with a duration of 500 ms and 250 ms elapsed, progress is 0.5. At 600 ms it
            // is 1.2 and is clamped to 1 below.
            float progress = (now() - startTime) * 1f / duration;
            progress = progress > 1f || target.getParent() == null ? 1f : progress;
            fraction = progress;
            ZoomAnimator.this.notifyUpdate();
            // An update listener may call cancel(), which sets finished and already notifies end,
            // so the frame stops here without a second end or repost.
            if (finished) {
                return;
            }
            if (fraction >= 1f) {
                finished = true;
                ZoomAnimator.this.notifyEnd();
            } else {
                target.postDelayed(frameRunnable, 16);
            }
        }
    };

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelable() {
        return this.cancelable;
    }

    public void setScaleInterpolator(Interpolator scaleInterpolator) {
        this.scaleInterpolator = scaleInterpolator;
    }

    public void setPositionInterpolator(Interpolator positionInterpolator) {
        this.positionInterpolator = positionInterpolator;
    }

    /**
     * Example: start 1, end 3 and an interpolated value of 0.5 give 1 + 0.5 * 2 = 2.
     */
    public float getScale() {
        return startScale + scaleInterpolator.getInterpolation(fraction) * (endScale - startScale);
    }

    /**
     * Both axes share the position interpolator, and a new PointF is returned on every call.
     */
    public PointF getPosition() {
        float x = startPosition.x + positionInterpolator.getInterpolation(fraction) * (endPosition.x - startPosition.x);
        float y = startPosition.y + positionInterpolator.getInterpolation(fraction) * (endPosition.y - startPosition.y);
        return new PointF(x, y);
    }

    /**
     * Compares only the two endpoints, not the current animated scale.
     */
    public boolean isAtTargetScale() {
        return startScale == endScale;
    }

    /**
     * Iterates from the last listener to the first, like the other notify methods.
     */
    private void notifyUpdate() {
        for (int i = updateListeners.size() - 1; i >= 0; i--) {
            updateListeners.get(i).onAnimationUpdate(this);
        }
    }

    private void notifyStart() {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onAnimationStart(this);
        }
    }

    private void notifyEnd() {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onAnimationEnd(this);
        }
    }

    private void notifyCancel() {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onAnimationCancel(this);
        }
    }

    /**
     * Wall-clock time, so changes to the system clock during a run shift the computed progress.
     */
    private long now() {
        return System.currentTimeMillis();
    }

    @Override
    public void setTarget(View v) {
        this.target = v;
    }

    @Override
    public void addListener(AnimatorListenerCompat listener) {
        listeners.add(listener);
    }

    /**
     * Ignored once started, so the running frame math keeps a fixed divisor.
     */
    @Override
    public void setDuration(long duration) {
        if (!started) {
            this.duration = duration;
        }
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Only the first call has an effect. Start listeners run before fraction and startTime are
     * reset, and the first frame comes about 16 ms later.
     */
    @Override
    public void start() {
        if (!started) {
            started = true;
            notifyStart();
            fraction = 0f;
            startTime = now();
            target.postDelayed(frameRunnable, 16);
        }
    }

    /**
     * Repeated calls, or calls after a natural end, do nothing. Before start only onAnimationEnd
     * fires. After start, pending frames are removed and cancel is notified before end.
     */
    @Override
    public void cancel() {
        if (!finished) {
            finished = true;
            if (started) {
                target.removeCallbacks(frameRunnable);
                notifyCancel();
            }
            notifyEnd();
        }
    }

    @Override
    public void addUpdateListener(AnimatorUpdateListenerCompat updateListener) {
        updateListeners.add(updateListener);
    }

    @Override
    public float getAnimatedFraction() {
        return fraction;
    }
}
