/*
 * Manages a full-screen overlay window that shows the lock image and mostly reacts to bus events.
 * onCreate reloads the image list, inflates lock_float_view and adds it to the WindowManager,
 * loads the unlock sound, and only then registers on the bus; onDestroy undoes these steps. Screen
 * off (113) shows the overlay and turns the BlurView's sensor on, and a slide released with slideX
 * above 0.5 plays the sound and hides it. Screen on (112) wakes the display and disables the
 * keyguard, and other codes replace the background file or reapply the pull-down visibility.
 */
package com.beltetec.lock.floatlock;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.beltetec.lock.R;
import com.beltetec.lock.control.LockImageLoader;
import com.beltetec.lock.control.SoundPlayer;
import com.beltetec.lock.util.BusHelper;
import com.beltetec.lock.util.LockLog;
import com.beltetec.lock.util.LockPrefs;
import com.beltetec.lock.view.BlurView;
import com.beltetec.lock.view.PullImageView;
import com.beltetec.lock.view.gesture.SlideTouchHandler;

import java.io.File;

import oacg.com.rxbus.BusSubscribe;
import oacg.com.rxbus.ThreadMode;

public class FloatView {
    private static String TAG = "FloatView";
    protected Context mContext;
    protected WindowManager mWindowManager;
    protected View mView;
    protected WindowManager.LayoutParams mLayoutParams;

    protected KeyguardManager mKeyguardManager;

    protected BlurView bv_view;
    protected PullImageView piv_change_pic;
    /**
     * Sound id from SoundPlayer.loadSound; while it is -1, playing and unloading are skipped.
     */
    private int load = -1;

    public FloatView(Context context) {
        Context appContext = context.getApplicationContext();
        // Keeps the application context when there is one and falls back to the given context
        // otherwise.
        mContext = appContext != null ? appContext : context;
    }

    private void init() {
        mWindowManager = (WindowManager)
                mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        addFloatIconView(mContext);
    }

    private void addFloatIconView(final Context contextThemeWrapper) {
        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // From API 26 the application overlay type is used; older versions use the fixed type
        // value 2007.
        mLayoutParams.type = android.os.Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : 2007;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so key events go to the window underneath and touches
        // outside the view pass through; with MATCH_PARENT size and the fullscreen flags, the view
        // covers the whole screen.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        mLayoutParams.gravity = Gravity.CENTER;
        mLayoutParams.x = 0;
        mLayoutParams.y = 0;
        mView = LayoutInflater
                .from(contextThemeWrapper)
                .inflate(R.layout.lock_float_view, null);

        bv_view = mView.findViewById(R.id.bv_view);
        bv_view.setOnSlideListener(new SlideTouchHandler.SlideListener() {

            @Override
            public void onDown() {}

            @Override
            public void onSlide(float startX, float slideX, float endY, float dir) {}

            @Override
            public void onUp(float startX, float slideX, float endY, float dir) {
                // The overlay hides only when slideX is above 0.5 at release; a shorter slide
                // leaves it shown, and the sound plays only if it loaded.
                if (slideX > 0.5) {
                    if (load != -1) {
                        SoundPlayer.getInstance().playIfEnabled(mContext, load);
                    }
                    hidden();
                }
            }
        });

        // Posted so the lock directory is applied from the view's message queue rather than during
        // inflation.
        bv_view.post(new Runnable() {
            @Override
            public void run() {
                bv_view.setFile(LockImageLoader.getLockDir(mContext));
            }
        });
        piv_change_pic = mView.findViewById(R.id.piv_change_pic);
        piv_change_pic.setOnPullListener(new PullImageView.OnPullListener() {
            @Override
            public void onPull(View view) {
                changeFile();
            }
        });
        // Applies the top-pull preference before the window is added; bus code 111 reapplies it
        // after a change.
        refreshVisibility();
        mView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                mView.setSystemUiVisibility(i);
            }
        });
        mWindowManager.addView(mView, mLayoutParams);
    }


    @BusSubscribe(code = 111,threadMode = ThreadMode.MAIN)
    public void refreshVisibility(){
        if(LockPrefs.isTopPullEnabled(mContext)){
            piv_change_pic.setVisibility(View.VISIBLE);
        }else{
            piv_change_pic.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (mView != null) {
            // Visibility is set only when it differs, but the sensor is switched on with every
            // call.
            if (mView.getVisibility() != View.VISIBLE) {
                mView.setVisibility(View.VISIBLE);
            }
        }
        setSensor(true);
    }

    @BusSubscribe(code = 110,threadMode = ThreadMode.MAIN)
    public void hidden() {
        if (mView != null) {
            if (mView.getVisibility() == View.VISIBLE) {
                mView.setVisibility(View.GONE);
            }
        }
        setSensor(false);
    }

    /**
     * Does nothing until onCreate has inflated the view.
     */
    @BusSubscribe(code = 112,threadMode = ThreadMode.MAIN)
    public void screenOn() {
        if(mView!=null){
            // 解锁
            wakeUpAndUnlock(mContext);
        }
    }

    /**
     * Screen off shows the overlay, so it is already in place when the screen next turns on.
     */
    @BusSubscribe(code = 113,threadMode = ThreadMode.MAIN)
    public void screenOff() {
        show();
    }

    /**
     * init must run before register, because the bus handlers use bv_view and piv_change_pic,
     * which init assigns.
     */
    public void onCreate() {
        LockImageLoader.getInstance().reloadFiles();
        init();
        load = SoundPlayer.getInstance().loadSound(mContext, R.raw.ad);
        BusHelper.register(this);
    }

    /**
     * Unregisters first so no bus event reaches the view while it is being removed from the
     * window.
     */
    public void onDestroy() {
        BusHelper.unregister(this);
        if (load != -1) {
            SoundPlayer.getInstance().unloadSound(load);
        }
        if (mWindowManager != null && mView != null) {
            mWindowManager.removeView(mView);

        }
    }

    private void setSensor(boolean enable){
        if(bv_view != null){
            bv_view.setSensor(enable);
        }
    }

    /**
     * Runs on a new thread, per the annotation. The loader's callback passes the chosen file to
     * setFile, or logs the failure message.
     */
    @BusSubscribe(code = 109, threadMode = ThreadMode.NEW_THREAD)
    public void changeFile() {
        LockImageLoader.getInstance().loadRemotePic(new LockImageLoader.LoadListener() {

            @Override
            public void getChangeFile(File file) {
                LockLog.info(TAG, "修改背景：" + file.getAbsolutePath());
                setFile(file);
            }

            @Override
            public void changeError(String msg) {
                LockLog.info(TAG, "修改背景失败：" + msg);
            }
        });
    }

    /**
     * Codes 108 and 100 both end in bv_view.setFile with the given file.
     */
    @BusSubscribe(code = 108, threadMode = ThreadMode.CURRENT_THREAD)
    public void downloadFile(File file) {
        setFile(file);
    }

    @BusSubscribe(code = 100, threadMode = ThreadMode.CURRENT_THREAD)
    public void setFile(File file) {
        LockLog.info(TAG, "setLockFile");
        bv_view.setFile(file);
    }

    /**
     * 点亮屏幕并解除系统锁屏
     */
    public static void wakeUpAndUnlock(Context context) {

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Acquiring and at once releasing a bright wake lock with ACQUIRE_CAUSES_WAKEUP turns the
        // screen on. A KeyguardLock then disables the system keyguard, and that lock is not kept
        // for re-enabling it.
        PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        mWakeLock.acquire();
        mWakeLock.release();

        KeyguardManager.KeyguardLock kl;
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        kl = km.newKeyguardLock("unLock");
        //解锁
        kl.disableKeyguard();
    }
}
