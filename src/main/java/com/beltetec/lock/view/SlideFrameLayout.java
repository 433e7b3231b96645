/*
 * Frame layout that hands its touch events to a SlideTouchHandler and relays the handler's
 * callbacks to an optional outer SlideListener. A release with a large enough vertical ratio
 * counts as a completed slide. Completion sends bus code 110 and plays a sound that is loaded
 * while the view is attached and unloaded on detach.
 */
package com.beltetec.lock.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.beltetec.lock.R;
import com.beltetec.lock.control.SoundPlayer;
import com.beltetec.lock.util.BusHelper;
import com.beltetec.lock.view.gesture.SlideTouchHandler;

public class SlideFrameLayout extends FrameLayout {

    /**
     * Receives every touch through onTouchEvent; its listener is set once in init.
     */
    private SlideTouchHandler slideDetector;
    /**
     * Optional outer listener; each callback is forwarded only when it is non-null.
     */
    private SlideTouchHandler.SlideListener slideListener;

    /**
     * -1 means no sound is loaded; every constructor sets it, and attach replaces it with the
     * loaded id.
     */
    private int soundId;

    public SlideFrameLayout(@NonNull Context context) {
        super(context);
        soundId = -1;
        init(context);
    }

    public SlideFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        soundId = -1;
        init(context);
    }

    public SlideFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        soundId = -1;
        init(context);
    }

    private void init(Context context) {
        slideDetector = new SlideTouchHandler();
        slideDetector.setListener(new SlideTouchHandler.SlideListener() {
            @Override
            public void onDown() {
                if (slideListener != null) {
                    slideListener.onDown();
                }
            }

            @Override
            public void onUp(float deltaX, float deltaXRatio, float deltaY, float deltaYRatio) {

                // Fires for a slide in either vertical direction once |deltaYRatio| passes 0.3,
                // before the outer listener's onUp runs.
                if (Math.abs(deltaYRatio) > 0.3) {
                    // 滑动完成！
                    onSlideDone();
                }

                // Runs after any completion handling, so the bus message has already been sent
                // when the outer listener sees the release.
                if (slideListener != null) {
                    slideListener.onUp(deltaX, deltaXRatio, deltaY, deltaYRatio);
                }
            }

            @Override
            public void onSlide(float offsetX, float offsetY, float speedX, float speedY) {
                if (slideListener != null) {
                    slideListener.onSlide(offsetX, offsetY, speedX, speedY);
                }
            }
        });
    }

    public void setOnSlideListener(SlideTouchHandler.SlideListener l) {
        this.slideListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Whether the touch is consumed is decided by the handler's return value.
        return slideDetector.onTouch(this, event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The completion sound is loaded anew on each attach.
        soundId = SoundPlayer.getInstance().loadSound(getContext(), R.raw.ad);
    }

    @Override
    protected void onDetachedFromWindow() {

        // Skipped when loading never produced an id.
        if(soundId != -1){
            SoundPlayer.getInstance().unloadSound(soundId);
        }

        super.onDetachedFromWindow();
    }

    private void onSlideDone(){
        // Bus code 110 announces the completed slide to subscribers; the sound then goes through
        // SoundPlayer.playIfEnabled.
        BusHelper.send(110, null);

        if(soundId != -1){
            SoundPlayer.getInstance().playIfEnabled(getContext(), soundId);
        }

    }
}
