/*
 * An ImageView that passes every touch to a GestureDetector. A confirmed single tap becomes an
 * ordinary click through performClick, and a double tap calls the DoubleClickListener. Single taps
 * are confirmed only after the double-tap window has passed, so the two gestures are told apart.
 */
package com.prisavia.haoduo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 能识别双击的 ImageView，双击时回调 DoubleClickListener
 */
public class GestureImageView extends ImageView {

    public interface DoubleClickListener {
        void onDoubleClick(android.view.View v);
    }

    private DoubleClickListener doubleClickListener;
    private GestureDetector gestureDetector;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event makes onTouchEvent claim it, so the view keeps
                // getting the rest of the gesture and can recognise taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // performClick runs any OnClickListener set on this view, and its result becomes
                // this handler's result.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    doubleClickListener.onDoubleClick(GestureImageView.this);
                }
                // Reports the double tap as handled whether or not a listener is set.
                return true;
            }
        });
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first; only events it does not consume reach the
        // ImageView's own touch handling.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
