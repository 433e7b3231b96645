/*
 * A countdown button. startCountdown disables the view, saves its text and posts tick once a
 * second; tick lowers remain and either shows it or calls stopCountdown, which restores the text,
 * enables the view and tells the listener. Attach and detach re-post or remove tick, so the count
 * only advances while the view is in a window.
 */
package com.beltetec.czklibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 获取验证码的倒计时按钮: startCountdown 后每秒显示剩余秒数且不可点击, 结束后恢复原文字.
 */
public class TimeTextView extends TextView {

    public interface CountdownListener {
        void onCountdownStart(View v);

        void onCountdownEnd(View v);
    }

    private CountdownListener listener;
    private CharSequence originalText;
    /**
     * Seconds left; only meaningful while counting is true.
     */
    private int remain;
    private boolean counting;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With startCountdown(3): "3s" at once, "2s" after 1 s, "1s" after 2 s, and after 3 s
            // remain reaches 0 and the countdown stops.
            remain--;
            if (remain <= 0) {
                stopCountdown();
            } else {
                setText(remain + "s");
                postDelayed(this, 1000);
            }
        }
    };

    public TimeTextView(Context context) {
        this(context, null);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * @param seconds 倒计时秒数; 正在倒计时时不重新开始
     */
    public void startCountdown(int seconds) {
        // A second call during a countdown is ignored and does not reset it; zero or negative
        // seconds start nothing.
        if (counting || seconds <= 0) {
            return;
        }
        counting = true;
        // Saved so that stopCountdown can put the label back after the "Ns" texts.
        originalText = getText();
        remain = seconds;
        setEnabled(false);
        setText(remain + "s");
        if (listener != null) {
            listener.onCountdownStart(this);
        }
        postDelayed(tick, 1000);
    }

    private void stopCountdown() {
        // Removes any pending tick before the counting check, so no tick can run after a stop.
        removeCallbacks(tick);
        if (!counting) {
            return;
        }
        counting = false;
        setText(originalText);
        setEnabled(true);
        if (listener != null) {
            listener.onCountdownEnd(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // counting stays true across a detach, so the count resumes here; the seconds spent
        // detached are not counted.
        if (counting) {
            removeCallbacks(tick);
            postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick while detached, so nothing runs on a view that is off screen.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
