/*
 * A text view that pulses its opacity while it is attached. A handler loop adds 5 to an angle
 * counter every 50 ms and maps that angle through a cosine to the view alpha. Attaching starts the
 * loop, and detaching stops it and drops pending messages.
 */
package com.beltetec.lock.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.beltetec.lock.util.DensityUtil;

public class AutoAlphaTextView extends TextView {


    public int getAutoAlpha() {
        return alpha;
    }

    public void setAutoAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void increaseAlpha(int percent) {
        setAutoAlpha(alpha + percent);

    }

    /**
     * Holds an angle in degrees that feeds applyAlpha, not an opacity; because of the cosine, the
     * fade pattern repeats every 360.
     */
    private int alpha = 0;
    private int interval = 50;

    public AutoAlphaTextView(Context context) {
        this(context, null);
    }

    public AutoAlphaTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initSize(context);
    }

    private void initSize(Context context) {
        baseSize = DensityUtil.dipToPx(context, 100.0F);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPulse();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPulse();
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void startPulse() {
        // The running guard keeps a second call from starting a parallel message chain.
        if (!running) {
            running = true;
            handler.sendEmptyMessage(1);
        }
    }

    public void stopPulse() {
        running = false;
        handler.removeMessages(1);
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Clears any queued tick before posting the next, so at most one tick is
                    // pending. The alpha is applied before the angle advances, so the first tick
                    // shows angle 0 (alpha 1.0). A full cycle is 360/5 = 72 ticks, about 3.6 s at
                    // 50 ms.
                    removeMessages(1);
                    if (running) {
                        applyAlpha();
                        increaseAlpha(5);
                        sendEmptyMessageDelayed(1, interval);
                    }
                    break;
            }
        }
    };
    private boolean running = false;
    private int baseSize = 200;

    // Maps the angle in degrees to an alpha between 0 and 1 along a cosine wave
    public void applyAlpha() {
        double cos = Math.cos(getAutoAlpha() * Math.PI / 180.d);
        double v = (cos + 1) / 2;
        // Example: angle 90 gives cos 0 and alpha 0.5; angle 180 gives alpha 0.
        setAlpha((float) v);
    }


}
