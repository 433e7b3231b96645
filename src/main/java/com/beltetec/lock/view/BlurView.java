/*
 * Wallpaper layer that shows a sharp image with a blurred copy stacked above it, and the blur
 * fades in as the user slides. setFile decodes a file off the main thread and passes the bitmap to
 * setBitmap. setBitmap scales it to the view, builds the blurred copy with RenderScript on a
 * worker thread and installs both images on the main thread. Touches go to a SlideTouchHandler
 * whose callbacks drive the blur alpha and are forwarded to an optional outside listener. A sensor
 * registrar is tied to window attach and detach, and sensor readings can shift both layers
 * together.
 */
package com.beltetec.lock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.Type;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.beltetec.lock.service.SensorRegistrar;
import com.beltetec.lock.util.BitmapUtil;
import com.beltetec.lock.view.gesture.SlideTouchHandler;

import java.io.File;

public class BlurView extends FrameLayout implements SensorEventListener {
    public BlurView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public BlurView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private ImageView frontImage;
    private ImageView backImage;

    private void initViews(Context context) {
        frontImage = new LockImageView(context);
        frontImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frontImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backImage = new LockImageView(context);
        backImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backImage.setAlpha(0f);
        // Both layers are inserted at index 0, so frontImage ends up at the bottom and backImage
        // is drawn over it. backImage starts fully transparent, so only the sharp image shows.
        addView(backImage, 0);
        addView(frontImage, 0);
        gestureDetector = new SlideTouchHandler();
        gestureDetector.setListener(new SlideTouchHandler.SlideListener() {
            @Override
            public void onDown() {
                // A new touch hides the blur again, and so does the release in onUp.
                backImage.setAlpha(0f);
                if (slideListener != null) {
                    slideListener.onDown();
                }
            }

            @Override
            public void onUp(float x, float offsetx, float y, float offsety) {
                backImage.setAlpha(0f);
                if (slideListener != null) {
                    slideListener.onUp(x, offsetx, y, offsety);
                }
            }

            @Override
            public void onSlide(float x, float offsetx, float y, float offsety) {
                // The blurred layer fades in as the slide grows
                float v =  Math.max(Math.abs(offsetx),Math.abs(offsety));
                // Example: offsets 0.2 and -0.4 give v = 0.4, so the blur layer shows at alpha
                // 0.6.
                backImage.setAlpha(v*1.5f);
                if (slideListener != null) {
                    slideListener.onSlide(x, offsetx, y, offsety);
                }
            }
        });
        sensorController = new SensorRegistrar(context, this);
    }

    private SlideTouchHandler.SlideListener slideListener;

    public void setOnSlideListener(SlideTouchHandler.SlideListener listener) {
        this.slideListener = listener;
    }

    public void setScaleType(ImageView.ScaleType type) {
        frontImage.setScaleType(type);
        backImage.setScaleType(type);
    }

    public Bitmap copyBitmap(Bitmap src, boolean canBeRecycled) {
        // The copy has the source's size and config, and drawing with an identity matrix
        // reproduces the pixels, so the result is a separate bitmap that the blur can overwrite.
        Bitmap alteredBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(alteredBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawBitmap(src, new Matrix(), paint);
        // Recycles the source only when asked; createBlurPair passes false because the front layer
        // still shows the source.
        if (canBeRecycled && !src.isRecycled()) {
            src.recycle();
        }
        return alteredBitmap;
    }

    private boolean blurEnabled = true;
    private SlideTouchHandler gestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouch(this, event);
    }

    public void setFile(File file) {

        if (file != null) {
            // The filter drops a file that does not exist, which ends the chain without touching
            // the views.
            Observable.just(file)
                    .filter(new io.reactivex.functions.Predicate<File>() {
                        @Override
                        public boolean test(File file) {
                            return file != null && file.exists();
                        }
                    })
                    .map(new Function<File, Bitmap>() {
                        @Override
                        public Bitmap apply(File file) {
                            return BitmapFactory.decodeFile(file.getAbsolutePath());
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) {
                            setBitmap(bitmap);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                        }
                    });
        }
    }


    public void setBitmap(Bitmap bitmap) {
        // Null or recycled bitmaps are filtered out. Scaling and blurring run on a new thread, and
        // only setRealBitmap runs on the main thread, where views must be updated. Errors go to an
        // empty consumer, so a failed blur leaves the current images in place.
        Observable.just(bitmap)
                .filter(new io.reactivex.functions.Predicate<Bitmap>() {
                    @Override
                    public boolean test(Bitmap bitmap) {
                        return bitmap != null && !bitmap.isRecycled();
                    }
                })
                .map(new Function<Bitmap, Bitmap[]>() {
                    @Override
                    public Bitmap[] apply(Bitmap bitmap) {
                        return createBlurPair(bitmap);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap[]>() {
                    @Override
                    public void accept(Bitmap[] bitmaps) {
                        setRealBitmap(bitmaps);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    // Returns the bitmap scaled to the view and a blurred copy of it
    protected Bitmap[] createBlurPair(Bitmap bitmap) {
        // Uses the view's current width and height, so the result depends on the view having been
        // laid out. The blur works on a copy because blurBitmap overwrites its input, which keeps
        // fitBitmap sharp for the front layer.
        Bitmap fitBitmap = BitmapUtil.scaleBitmap(bitmap, getWidth(), getHeight(), true);
        Bitmap blurBitmap = blurBitmap(copyBitmap(fitBitmap,false), 23f);
        return new Bitmap[]{fitBitmap, blurBitmap};
    }

    protected Bitmap blurBitmap(Bitmap bitmap, float radius) {
        // Each call builds and destroys its own RenderScript context and allocations. The blurred
        // result is copied back into the input bitmap, so the returned object is the one passed
        // in. Element.U8_4 means four 8-bit channels per pixel, as in ARGB_8888, and radius 23 is
        // within the intrinsic's accepted maximum of 25.
        RenderScript renderScript = RenderScript.create(getContext());
        Allocation input = Allocation.createFromBitmap(renderScript, bitmap);
        Type type = input.getType();
        Allocation output = Allocation.createTyped(renderScript, type);
        ScriptIntrinsicBlur scriptIntrinsic = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));
        scriptIntrinsic.setRadius(radius);
        scriptIntrinsic.setInput(input);
        scriptIntrinsic.forEach(output);
        output.copyTo(bitmap);
        input.destroy();
        output.destroy();
        scriptIntrinsic.destroy();
        renderScript.destroy();
        return bitmap;
    }

    public void setRealBitmap(Bitmap[] listBgAndBlur) {
        // Index 0 is the sharp image for frontImage and index 1 the blurred one for backImage; a
        // shorter array updates only what it holds. The blur is reset to transparent so a new
        // image first appears unblurred.
        int size = listBgAndBlur.length;
        if (frontImage != null && size > 0) {
            frontImage.setImageBitmap(listBgAndBlur[0]);
        }
        if (backImage != null) {
            backImage.setAlpha(0f);
            if (size > 1) {
                backImage.setImageBitmap(listBgAndBlur[1]);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sensorController.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        sensorController.unregister();
        super.onDetachedFromWindow();
    }

    protected SensorRegistrar sensorController;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (isSensorEnabled()) {
            float x = event.values[0];
            // Readings of magnitude 1 or less are ignored as a dead zone. Example: with view
            // translation 0 and x = 3, -0.6 is added to the stored offsetX and applied to both
            // layers.
            if (Math.abs(x) > 1) {
                setImageTranslationByX(getTranslationX() - x / 5.0f);
            }
        }
    }

    public boolean isSensorEnabled() {
        return sensorEnabled;
    }

    public void setSensor(boolean enable) {
    }

    private boolean sensorEnabled = false;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Accumulated translation of both image layers; the By methods add to it, and the To methods
     * overwrite it and apply it to both layers.
     */
    private float offsetX = 0;
    private float offsetY = 0;

    private void setImageTranslationToX(float offsetX) {
        this.offsetX = offsetX;
        backImage.setTranslationX(offsetX);
        frontImage.setTranslationX(offsetX);
    }

    private void setImageTranslationToY(float offsetY) {
        this.offsetY = offsetY;
        backImage.setTranslationY(offsetY);
        frontImage.setTranslationY(offsetY);
    }

    private void setImageTranslationByX(float offsetX) {
        float alreadyTransX = this.offsetX;
        setImageTranslationToX(alreadyTransX + offsetX);
    }

    private void setImageTranslationByY(float offsetY) {
        float alreadyTransY = this.offsetY;
        setImageTranslationToY(alreadyTransY + offsetY);
    }
}
