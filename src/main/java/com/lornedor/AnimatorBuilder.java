/*
 * Collects zoom-animation settings through chained setters and copies them into a new ZoomAnimator
 * when build() is called. The center point is fixed in the constructor, and the target is passed
 * to Checks.checkNotNull before it is stored. Duration defaults to 500 ms, cancelable defaults to
 * true, and scales default to 0f when they are not set. Null interpolators are replaced by
 * HDImageView.DEFAULT_INTERPOLATOR at build time, and null listeners are dropped when they are
 * added.
 */
package com.lornedor;

import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.v4.animation.AnimatorListenerCompat;
import android.support.v4.animation.AnimatorUpdateListenerCompat;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimatorBuilder {

    private View target;

    private final PointF center;

    private PointF startPosition;

    private PointF endPosition;

    private float startScale;

    private float endScale;

    /**
     * Same 500 ms default as ZoomAnimator, so leaving this unset or copying it over gives the same
     * result.
     */
    private long duration = 500;

    private boolean cancelable = true;

    private Interpolator scaleInterpolator;

    private Interpolator positionInterpolator;

    private final List<AnimatorListenerCompat> listeners = new ArrayList<>();

    private final List<AnimatorUpdateListenerCompat> updateListeners = new ArrayList<>();

    public AnimatorBuilder(PointF center) {
        this.center = center;
    }

    public AnimatorBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimatorBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AnimatorBuilder setScaleInterpolator(Interpolator scaleInterpolator) {
        this.scaleInterpolator = scaleInterpolator;
        return this;
    }

    public AnimatorBuilder setPositionInterpolator(Interpolator positionInterpolator) {
        this.positionInterpolator = positionInterpolator;
        return this;
    }

    /**
     * Null is skipped here because ZoomAnimator.addListener stores whatever it receives, and its
     * notify loops later call a method on every entry.
     */
    public AnimatorBuilder addListener(AnimatorListenerCompat listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    public AnimatorBuilder addUpdateListener(AnimatorUpdateListenerCompat updateListener) {
        if (updateListener != null) {
            updateListeners.add(updateListener);
        }
        return this;
    }

    public AnimatorBuilder setTarget(@NonNull View target) {
        oacg.com.hdimage.util.Checks.checkNotNull(target);
        this.target = target;
        return this;
    }

    public AnimatorBuilder setStartPosition(PointF startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    public AnimatorBuilder setEndPosition(PointF endPosition) {
        this.endPosition = endPosition;
        return this;
    }

    public AnimatorBuilder setStartScale(float startScale) {
        this.startScale = startScale;
        return this;
    }

    public AnimatorBuilder setEndScale(float endScale) {
        this.endScale = endScale;
        return this;
    }

    /**
     * Each call makes a fresh animator from the current settings. The center and the start and end
     * PointF objects are handed over by reference, so animators built from the same builder share
     * them. Listeners are added in builder order, and ZoomAnimator notifies them in reverse, so
     * the listener added last is called first.
     */
    public ZoomAnimator build() {
        ZoomAnimator zoomAnimator = new ZoomAnimator();
        zoomAnimator.setTarget(target);
        zoomAnimator.setStartScale(startScale);
        zoomAnimator.setEndScale(endScale);
        zoomAnimator.setCenter(center);
        zoomAnimator.setStartPosition(startPosition);
        zoomAnimator.setEndPosition(endPosition);
        zoomAnimator.setDuration(duration);
        zoomAnimator.setCancelable(cancelable);
        // ZoomAnimator.getScale and getPosition call their interpolators on every query without a
        // null check, so a default is always supplied here.
        zoomAnimator.setScaleInterpolator(scaleInterpolator == null ? HDImageView.DEFAULT_INTERPOLATOR : scaleInterpolator);
        zoomAnimator.setPositionInterpolator(positionInterpolator == null ? HDImageView.DEFAULT_INTERPOLATOR : positionInterpolator);
        for (AnimatorUpdateListenerCompat updateListener : updateListeners) {
            zoomAnimator.addUpdateListener(updateListener);
        }
        for (AnimatorListenerCompat listener : listeners) {
            zoomAnimator.addListener(listener);
        }
        return zoomAnimator;
    }
}
