/*
 * Runs the launch screen. Once write-storage permission is held, it trims the temp cache, starts
 * config loading and counts down on the next button, then finishes and opens the main tabs.
 * Without the permission it requests it with code 120 and rechecks through doBusiness when a
 * result for that code returns. The countdown disposable is the shared state: goToMain and
 * uiDestroy both cancel it, so a tap or a torn-down screen stops the timer before it can navigate.
 * prepareX5 is a separate static helper that starts QbSdk's X5 environment and only logs its
 * callbacks.
 */
package com.beltetec.czklibrary.ui.acitivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.StorageDirs;
import com.beltetec.czklibrary.config.util.FileUtil;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.update.check.AppConfigLoader;
import com.beltetec.czklibrary.update.check.UrlConfigLoader;
import com.beltetec.lib.util.PermissionUtil;
import com.tencent.smtt.sdk.QbSdk;

import java.util.concurrent.TimeUnit;

public class ActivitySplash extends BaseMainActivity {

    private FrameLayout adContainer;
    private Button btnNext;

    private Disposable countdownDisposable;

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_splash;
    }

    @Override
    protected void hideTitleBar() {
        super.hideTitleBar();
        Window window = getWindow();
        // Adds the fullscreen window flag on top of the base title-bar hiding, so the status bar
        // is hidden as well.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void findViews() {
        setSwipeBackEnable(false);
        btnNext = findViewById(R.id.btn_next);
        // Stays disabled until startCountdown runs, so the screen can't be skipped before
        // permission is held and startup work has begun.
        btnNext.setEnabled(false);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("ActivitySplash"," setOnClickListener");
                goToMain();
            }
        });

        adContainer = findViewById(R.id.fl_ad);
    }

    @Override
    public void initTheme() {
        super.initTheme();
        // Applies the app-wide theme through AppContext; the activity's own applyTheme hook below
        // is left empty.
        AppContext.getInstance().applyTheme();
    }

    @Override
    protected void applyTheme() {

    }

    @Override
    protected void initComponents() {

    }

    @Override
    protected void doBusiness() {
        //文件权限
        if (PermissionUtil.hasPermissions(mActivity,new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE}) ){
            startApp();
        }else{
            PermissionUtil.requestPermissions(mActivity,120,new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }

    }

    private void startApp() {
        // 157286400 is 150 × 1024 × 1024 (150 MiB), passed along with the temp directory's path.
        FileUtil.trimCacheAsync(StorageDirs.getTempDir().getPath(),157286400L);

        onAppStart();

        // With 3, the button shows 3, 2, 1, 0 one second apart before the main tabs open.
        startCountdown(3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying code 120 reruns doBusiness; if the permission is still missing, it
        // is simply requested again.
        if (requestCode == 120) {
            doBusiness();
        }
    }
    /**
     * Starts URL config loading, then app config loading; startApp calls it on every launch once
     * permission is held.
     */
    public static void onAppStart() {
        UrlConfigLoader.loadUrlConfig();
        AppConfigLoader.loadAppConfig();
    }

    public static void prepareX5(Context context) {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调
                Log.d("CzkApplication"," onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
                Log.d("CzkApplication"," onCoreInitFinished");
            }
        };

        // x5内核初始化接口
        QbSdk.initX5Environment(context, cb);
    }

    private void startCountdown(final int time) {
        // Values below 1 start no timer and leave the button disabled, so nothing navigates from
        // here.
        if (time >= 1) {
            btnNext.setEnabled(true);
            // intervalRange(0, time + 1, 0, 1 s) emits 0 through time, the first at once; for time
            // 3 it emits 0, 1, 2, 3, the text shows 3, 2, 1, 0, and onComplete calls goToMain.
            // Emissions are observed on the main thread because they update the button and start
            // an activity.
            countdownDisposable = io.reactivex.Flowable.intervalRange(0L, time + 1, 0L, 1L, TimeUnit.SECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer() {
                        @Override
                        public void accept(Object aLong) {
                                updateCountdownText(time - (Long) aLong);
                        }
                    })
                    .doOnComplete(new io.reactivex.functions.Action() {
                        @Override
                        public void run() {
                            goToMain();
                        }
                    })
                    .subscribe();
        }
    }

    private void goToMain() {
        // Cancelling first keeps a pending onComplete from calling goToMain again after a button
        // tap, which would open the main tabs a second time.
        cancelCountdown();
        finish();
        ActivityNavigator.openMainTabs(mActivity);
    }

    private void updateCountdownText(long time) {
        String text = String.format(getString(R.string.czk_step_time), time);
        setButtonText(text);
    }

    private void setButtonText(String text) {
        if (btnNext != null) {
            btnNext.setText(text);
        }
    }

    private void cancelCountdown() {
        // Skips an already-disposed timer and clears the field, so repeated calls do nothing.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    @Override
    protected void uiDestroy() {
        // Stops the interval so no text update or navigation runs after the screen is destroyed.
        cancelCountdown();
    }


}
