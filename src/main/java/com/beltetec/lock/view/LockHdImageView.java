/*
 * Shows a lock-screen image that is scaled to the view and then panned sideways by sensor
 * readings. Bitmaps given to setImageBitmap are scaled on an IO thread and handed back on the main
 * thread to setRealBitmap, which records their size and displays them. While the view is attached
 * it listens to a SensorRegistrar and to bus code 101. Each large enough reading shifts the image
 * matrix horizontally, clamped so a bitmap wider than the view never exposes empty space at either
 * edge. Each attach also loads the image file stored in LockPrefs.
 */
package com.beltetec.lock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.Type;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import com.beltetec.lock.service.SensorRegistrar;
import com.beltetec.lock.util.BitmapUtil;
import com.beltetec.lock.util.LockLog;
import com.beltetec.lock.util.LockPrefs;

import java.io.File;

import oacg.com.rxbus.BusSubscribe;
import oacg.com.rxbus.RxBus;
import oacg.com.rxbus.ThreadMode;

/**
 * 支持Sensor左右滑动高清图片的view
 */

public class LockHdImageView extends ImageView implements SensorEventListener {

    /**
     * Created in every constructor with this view as the SensorEventListener; registered on attach
     * and unregistered on detach.
     */
    protected SensorRegistrar helper;
    /**
     * Scratch matrix reused by shiftImage to copy, translate and reapply the image matrix without
     * allocating on every sensor event.
     */
    private Matrix imageMatrix = new Matrix();

    /**
     * Size of the bitmap last shown through setRealBitmap, that is, after fitToView scaling;
     * clampTranslation multiplies the width by the matrix scale to get the on-screen width.
     */
    private float bitmapWidth;
    private float bitmapHeight;

    /**
     * sensorActive follows attachment and sensorShown is toggled through the bus; the image shifts
     * only while both are true.
     */
    private boolean sensorActive = false;
    private boolean sensorShown = false;

    public LockHdImageView(Context context) {
        super(context);
        init(context);
    }

    public LockHdImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LockHdImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        // Goes straight to ImageView, so resource images skip scaling and leave bitmapWidth and
        // bitmapHeight at their previous values.
        super.setImageResource(resId);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {

        // Does not call super directly: the bitmap is displayed later, on the main thread, once
        // processBitmap has scaled it. A null bitmap is ignored and the current image stays.
        try {
            if(bm!=null){
                LockLog.info("LockHdImageView","origin bit_w:" + bm.getWidth() + ";bit_h:" + bm.getHeight());
                processBitmap(bm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final step of the scaling pipeline, and also callable directly to show a bitmap unscaled.
     * The size is stored before display because clampTranslation reads it on every sensor shift.
     */
    public void setRealBitmap(Bitmap bm){
        if(bm!=null){
            bitmapWidth = bm.getWidth() * 1f;
            bitmapHeight = bm.getHeight() * 1f;
            LockLog.info("LockHdImageView","bit_w:" + bitmapWidth + ";bit_h:" + bitmapHeight);
            super.setImageBitmap(bm);
        }
    }

    private void processBitmap(final Bitmap bm) {
        // fitToView runs on an IO thread and reads getWidth and getHeight at that moment; the
        // result is delivered on the main thread, where the view may be touched. A bitmap already
        // recycled is dropped by the filter.
        Observable.just(bm)
                .filter(new Predicate<Bitmap>() {
                    @Override
                    public boolean test(Bitmap bm) {
                        return bm != null && !bm.isRecycled();
                    }
                })
                .map(new Function<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap apply(Bitmap bm) {
                        bm = fitToView(bm);
                        return bm;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bm) {
                        setRealBitmap(bm);
                    }
                }, new Consumer<Throwable>() {
                    // Scaling errors end here with no action, so a failed load leaves the old
                    // image showing.
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    /**
     * values[0] is the x scale and values[2] the x translation. Example: a 1200 px bitmap at scale
     * 1 in a 1080 px view gives minX -120; at translation -100 a request of -50 would reach -150,
     * so it is cut to -20. A request of +30 at translation -10 is cut to +10, stopping at the left
     * edge. A bitmap no wider than the view never moves.
     */
    private float clampTranslation(float[] values, float transX) {
        float viewWidth = getWidth();
        if (bitmapWidth * values[0] >= viewWidth) {
            if (values[2] + transX > 0) {
                transX = -values[2];
                return transX;
            }
            float minX = -(bitmapWidth * values[0] - viewWidth);
            if (values[2] + transX < minX) {
                transX = minX - values[2];
                return transX;
            }
        } else {
            transX = 0;
        }

        return transX;
    }

    /**
     * 重新计算下matrix，对齐图片
     */
    private void shiftImage(float transX) {
        // Starts from the matrix ImageView is using now, so successive shifts add up instead of
        // resetting.
        imageMatrix.set(getImageMatrix());
        float[] v = new float[9];
        imageMatrix.getValues(v);
        transX = clampTranslation(v, transX);
        imageMatrix.postTranslate(transX, 0);
        setImageMatrix(imageMatrix);
        invalidate();
    }

    /**
     * 加载图片文件
     */
    public void setImageFile(File file) {
        if (file != null) {
            // decodeFile runs on the calling thread, which is the main thread when reached from
            // loadDefaultImage; it yields null for an unreadable file, and setImageBitmap ignores
            // null.
            setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
    }

    /**
     * Bus code 101 turns sensor panning on or off. It is delivered on the posting thread, and only
     * between attach and detach, while the view is registered with RxBus.
     */
    @BusSubscribe(code = 101, threadMode = ThreadMode.CURRENT_THREAD)
    public void setSensorShow(boolean show) {
        this.sensorShown = show;
    }

    protected Bitmap fitToView(Bitmap bitmap) {
        return BitmapUtil.scaleBitmap(bitmap, getWidth(), getHeight(), false);
    }

    /**
     * Blurs in place: the result is copied back into the given bitmap and that same object is
     * returned. ScriptIntrinsicBlur accepts radii above 0 up to 25, and Element.U8_4 expects a
     * 4-channel 8-bit bitmap such as ARGB_8888. Every RenderScript object is destroyed before
     * returning.
     */
    protected Bitmap blurBitmap(Bitmap bitmap, float radius) {
        RenderScript rs = RenderScript.create(getContext());
        Allocation input = Allocation.createFromBitmap(rs, bitmap);
        Type t = input.getType();
        Allocation output = Allocation.createTyped(rs, t);
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setRadius(radius);
        script.setInput(input);
        script.forEach(output);
        output.copyTo(bitmap);
        input.destroy();
        output.destroy();
        script.destroy();
        rs.destroy();
        return bitmap;
    }

    /**
     * Returns the display size in pixels as {width, height}, not the size of this view.
     */
    protected int[] getSize() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (helper != null) {
            helper.register();
        }
        sensorActive = true;
        RxBus.get().register(this);
        loadDefaultImage();
    }

    protected void loadDefaultImage() {
        // Posting defers the file decode to a later main-thread turn, after onAttachedToWindow has
        // returned.
        post(new Runnable() {
            @Override
            public void run() {
                setImageFile(LockPrefs.getLockFile(getContext()));
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {

        if (helper != null) {
            // Mirrors onAttachedToWindow so no sensor or bus callbacks reach a detached view; this
            // is done before super.
            helper.unregister();
        }
        sensorActive = false;
        RxBus.get().unregister(this);

        super.onDetachedFromWindow();

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // The first event value, negated, is the pixel shift for this event: x = 2.5 moves the
        // image 2.5 px left and x = -3 moves it 3 px right. Readings of magnitude 1 or less leave
        // the image still.
        if (sensorActive && sensorShown) {
            float x = event.values[0];
            if (Math.abs(x) > 1) {
                shiftImage(-x);
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void init(Context context) {
        helper = new SensorRegistrar(context, this);
    }

}
