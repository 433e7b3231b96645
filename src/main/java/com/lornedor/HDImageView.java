/*
 * Loads a picture file on a worker thread and draws it through a matrix built from scale and
 * translate. setImageURI starts the decode; the result comes back on the main thread through
 * mainHandler, and showBitmap installs it. resetState then sets the starting scale and centre and
 * sets stateReady. Pinch, drag and double tap change scale and translate through zoomTo,
 * fitTranslate and a zoom animation. onDraw turns those two values into the matrix. Gestures,
 * double-tap and drawing do nothing until stateReady is true, which needs both a bitmap and a
 * non-zero view size.
 */
package com.lornedor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.animation.AnimatorUpdateListenerCompat;
import android.support.v4.animation.ValueAnimatorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.io.File;

/**
 * Shows one picture file, decoded in the background (down-sampled to at most MAX_SIDE pixels a
 * side), with pinch zoom, drag and double-tap zoom. Scale is view pixels per original image pixel.
 */
public class HDImageView extends View {

    public static final Interpolator DEFAULT_INTERPOLATOR = new DecelerateInterpolator();

    /**
     * The picture fills the view; the overflow is cropped.
     */
    public static final int SCALE_TYPE_CENTER_CROP = 1;

    /**
     * The whole picture fits inside the view.
     */
    public static final int SCALE_TYPE_CENTER_INSIDE = 2;

    /**
     * decode halves the sample size until both sides are at most this many pixels.
     */
    private static final int MAX_SIDE = 4096;

    /**
     * getMaxScale allows zooming up to this many times the starting scale, and at least up to
     * scale 1.
     */
    private static final float MAX_ZOOM = 4f;

    /**
     * Bound to the main looper so decode results always reach views and listeners on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * FILTER_BITMAP_FLAG turns on bilinear filtering, so scaled drawing looks smooth.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Reused by onDraw to avoid allocating a matrix on each frame.
     */
    private final Matrix matrix = new Matrix();

    private int scaleType = SCALE_TYPE_CENTER_INSIDE;
    private LoadListener loadListener;

    private File curFile;
    private Bitmap bitmap;
    /** original size of the picture */
    private int imageWidth;
    private int imageHeight;
    /** bumped on every setImageURI, so a late decode of an older file is dropped */
    private int loadId;

    /**
     * View pixels per original image pixel, not per decoded bitmap pixel.
     */
    private float scale;
    /** view position of the picture's top-left corner */
    private final PointF translate = new PointF();
    /**
     * False until resetState has a bitmap and a non-zero size; touch handling, zooming and drawing
     * are skipped while it is false.
     */
    private boolean stateReady;

    /**
     * The double-tap zoom in progress, or null; it is cancelled on a new touch, a new bitmap and
     * detach.
     */
    private ZoomAnimator animator;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public HDImageView(Context context) {
        this(context, null);
    }

    public HDImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HDImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector gives the factor since the last event, so multiplying compounds it:
                // a 1.1 factor at scale 0.5 asks for 0.55, which zoomTo then clamps.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the detector reporting the scroll and tap events
                // that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous position minus the current one, so they are
                // subtracted to move the picture with the finger.
                translate.offset(-distanceX, -distanceY);
                fitTranslate();
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap becomes a view click, so an OnClickListener still works.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                animateDoubleTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * SCALE_TYPE_CENTER_INSIDE or SCALE_TYPE_CENTER_CROP; other values act as CENTER_INSIDE.
     */
    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
        // Resets to the starting scale for the new type, dropping any current zoom.
        resetState();
    }

    public void setOnBitmapLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * The file last given to setImageURI, or null.
     */
    public File getCurFile() {
        return curFile;
    }

    /**
     * Decodes the file on a background thread. The listener hears onLoadStarted at once, then
     * onSizeReady with the original size, or onLoadError.
     */
    public void setImageURI(final File file) {
        curFile = file;
        // Each call gets a new id; callbacks posted by older threads compare against loadId and
        // are ignored.
        final int id = ++loadId;
        if (loadListener != null) {
            loadListener.onLoadStarted();
        }
        // Each call starts a new thread; earlier threads are not stopped, but their results are
        // dropped by the id check.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap decoded = decode(file);
                    // decode has filled in the original size; it is copied into locals so the
                    // posted runnable carries these values.
                    final int width = outWidth;
                    final int height = outHeight;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Applies the bitmap only if no later setImageURI has replaced this
                            // load.
                            if (id == loadId) {
                                showBitmap(decoded, width, height);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A stale load or a missing listener means the error is dropped
                            // without notice.
                            if (id == loadId && loadListener != null) {
                                loadListener.onLoadError(e);
                            }
                        }
                    });
                }
            }

            private int outWidth;
            private int outHeight;

            private Bitmap decode(File file) throws Exception {
                if (file == null || !file.exists()) {
                    throw new IllegalArgumentException("no file: " + file);
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the size, without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                // A size of zero or less means the bounds pass could not read the file as an
                // image.
                if (options.outWidth <= 0 || options.outHeight <= 0) {
                    throw new IllegalArgumentException("not a picture: " + file);
                }
                outWidth = options.outWidth;
                outHeight = options.outHeight;
                int sampleSize = 1;
                // Doubles until both sides fit: 10000x6000 goes to 2 (5000 is still too big), then
                // 4, giving a 2500x1500 bitmap.
                while (outWidth / sampleSize > MAX_SIDE || outHeight / sampleSize > MAX_SIDE) {
                    sampleSize *= 2;
                }
                // A fresh Options object, so inJustDecodeBounds from the first pass is not carried
                // over.
                options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                if (bitmap == null) {
                    throw new IllegalArgumentException("can not decode: " + file);
                }
                return bitmap;
            }
        }).start();
    }

    private void showBitmap(Bitmap decoded, int width, int height) {
        // Stops an old zoom animation first; otherwise its updates would keep writing scale and
        // translate over the new picture's state.
        cancelAnimator();
        bitmap = decoded;
        // Stores the original size, not the decoded bitmap's size, because scale is measured in
        // original pixels.
        imageWidth = width;
        imageHeight = height;
        resetState();
        if (loadListener != null) {
            loadListener.onSizeReady(width, height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change recomputes the starting state, which discards any zoom.
        resetState();
    }

    /**
     * Back to the starting scale, centred.
     */
    private void resetState() {
        stateReady = false;
        // Without a bitmap or a size there is nothing to lay out; the view redraws, and onDraw
        // draws nothing while stateReady is false.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        scale = getMinScale();
        // Centres the picture: a 1080-wide view with a 4000-wide image at 0.27 scale gives (1080 -
        // 1080) / 2 = 0.
        translate.set((getWidth() - imageWidth * scale) / 2f, (getHeight() - imageHeight * scale) / 2f);
        stateReady = true;
        invalidate();
    }

    private float getMinScale() {
        float sx = getWidth() * 1f / imageWidth;
        float sy = getHeight() * 1f / imageHeight;
        // For a 1080x1920 view and a 4000x3000 image, sx is 0.27 and sy is 0.64; crop takes 0.64
        // and inside takes 0.27.
        return scaleType == SCALE_TYPE_CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
    }

    private float getMaxScale() {
        // With a starting scale of 0.27 this gives max(1.08, 1) = 1.08; a picture smaller than the
        // view can still zoom to 1.
        return Math.max(getMinScale() * MAX_ZOOM, 1f);
    }

    /**
     * Scales around a view point, keeping it fixed, within the min and max scale.
     */
    private void zoomTo(float newScale, float focusX, float focusY) {
        if (!stateReady) {
            return;
        }
        // Clamps between the starting scale and the maximum before the scale is used.
        newScale = Math.max(getMinScale(), Math.min(getMaxScale(), newScale));
        // Keeps the image point under the focus fixed: focus 500, translate 0 and scale 1 going to
        // 2 gives 500 - 500 * 2 = -500.
        translate.set(focusX - (focusX - translate.x) * newScale / scale,
                focusY - (focusY - translate.y) * newScale / scale);
        scale = newScale;
        fitTranslate();
        invalidate();
    }

    /**
     * A picture narrower than the view is centred; a wider one may not leave a gap at its edges.
     */
    private void fitTranslate() {
        // Called after every pan and zoom, so the picture can never be dragged past its edges or
        // off-centre when it is small.
        translate.set(fitOffset(translate.x, imageWidth * scale, getWidth()),
                fitOffset(translate.y, imageHeight * scale, getHeight()));
    }

    private static float fitOffset(float offset, float content, float view) {
        if (content <= view) {
            // Content no wider than the view is centred, and the requested offset is ignored.
            return (view - content) / 2f;
        }
        // Larger content is clamped between view - content and 0: content 2000 in a view 1080 wide
        // keeps offsets in -920..0.
        return Math.max(view - content, Math.min(0f, offset));
    }

    /**
     * From the starting scale zooms in to twice that around the tap; otherwise back out.
     */
    private void animateDoubleTap(float x, float y) {
        if (!stateReady) {
            return;
        }
        // Cancelling first means a second double tap starts from where the running animation had
        // reached.
        cancelAnimator();
        float minScale = getMinScale();
        // Above 1.05 times the starting scale counts as zoomed, so the tap goes back out;
        // otherwise it zooms to twice the start, limited by the maximum.
        float endScale = scale > minScale * 1.05f ? minScale : Math.min(minScale * 2f, getMaxScale());
        ScaleAndCenter target = new ScaleAndCenter(endScale, new PointF(x, y));

        final float startScale = scale;
        final PointF start = new PointF(translate.x, translate.y);
        float oldScale = scale;
        PointF oldTranslate = new PointF(translate.x, translate.y);
        // Runs zoomTo only to find the clamped end scale and position, then puts the real values
        // back so the animation starts from the current state.
        zoomTo(target.getScale(), target.getCenter().x, target.getCenter().y);
        PointF end = new PointF(translate.x, translate.y);
        float finalScale = scale;
        // zoomTo changed scale and translate; restoring them stops the picture from jumping to the
        // end state before the animation runs.
        scale = oldScale;
        translate.set(oldTranslate.x, oldTranslate.y);

        animator = new AnimatorBuilder(target.getCenter())
                .setTarget(this)
                .setDuration(300)
                .setStartScale(startScale)
                .setEndScale(finalScale)
                .setStartPosition(start)
                .setEndPosition(end)
                .addUpdateListener(new AnimatorUpdateListenerCompat() {
                    @Override
                    public void onAnimationUpdate(ValueAnimatorCompat animation) {
                        // The update listener receives the animator itself and reads its current
                        // scale and position for the next frame.
                        ZoomAnimator zoom = (ZoomAnimator) animation;
                        scale = zoom.getScale();
                        PointF position = zoom.getPosition();
                        translate.set(position.x, position.y);
                        invalidate();
                    }
                })
                .build();
        // Starts from the state restored above and ends at the position zoomTo computed, so the
        // final frame already fits the edges.
        animator.start();
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!stateReady) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new finger on the screen stops a running double-tap animation, so it does not
            // fight the gesture.
            cancelAnimator();
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        // The gesture detector call comes first, so it runs even when the scale detector already
        // handled the event.
        handled = gestureDetector.onTouchEvent(event) || handled;
        // With two fingers down, or when zoomed in, the parent is asked not to steal the gesture.
        if (getParent() != null && (event.getPointerCount() > 1 || scale > getMinScale())) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * Lets a parent pager take the drag only when the picture is at its edge.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // Before a picture is shown, horizontal scrolling is left to the parent.
        if (!stateReady) {
            return false;
        }
        if (direction < 0) {
            // Negative direction: true while the left edge is more than half a pixel past the
            // view's left side, so the picture can still move right.
            return translate.x < -0.5f;
        }
        // True while the right edge extends more than half a pixel past the view's width.
        return translate.x + imageWidth * scale > getWidth() + 0.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || !stateReady) {
            return;
        }
        // the decoded bitmap may be down-sampled, so map its pixels to original image pixels first
        float bitmapScale = scale * imageWidth / bitmap.getWidth();
        // Because scale is per original pixel, a 10000-wide image decoded at 2500 is drawn at four
        // times scale per bitmap pixel.
        matrix.reset();
        // Scale comes before translate, so translate stays in view pixels.
        matrix.postScale(bitmapScale, bitmapScale);
        matrix.postTranslate(translate.x, translate.y);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the animation on detach so it stops updating this view.
        cancelAnimator();
        super.onDetachedFromWindow();
    }
}
