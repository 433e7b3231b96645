/*
 * Runs the launch screen: doBusiness checks write-storage permission and asks for it when it is
 * missing, then refreshes app info and loads an ad into the container. Both ad outcomes, loaded
 * and unavailable, enable the next button and post message 1, whose handler opens the main tabs.
 * Once enabled, the next button also opens the main tabs directly. A denied permission skips the
 * ad and goes straight to the main page.
 */
package com.beltetec.library.comic.mvp.other;

import android.Manifest;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.beltetec.base.utils.ComicLog;
import com.beltetec.lib.util.PermissionUtil;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.ui.base.BaseComicActivity;
import com.beltetec.library.comic.util.ComicNavigator;

import comic.qingman.request.config.appconfig.AppConfigRequest;

import oacg.com.adlib.AdManager;
import oacg.com.adlib.core.AdConfig;
import oacg.com.adlib.core.AdListener;

public class ActivityComicSplash extends BaseComicActivity {
    private final String logTag = "ActivityComicSplash";
    private Button nextButton;
    private FrameLayout adContainer;
    private final int splashDelaySeconds = 1;

    /**
     * A message with what == 1 means the splash is done. onBackPressed clears all pending
     * messages, and one that the ad posts after the user left is dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what == 1 && !isFinishing()) {
                onSplashFinished();
            }
        }
    };

    private void openMainPage() {
        ComicNavigator.openMainTabs(this);
    }

    private void prepareSplash() {
    }

    /**
     * Runs only after the permission is present; the app info refresh starts before the ad load,
     * and the ad callbacks are what end the splash.
     */
    public void splashBusiness() {
        prepareSplash();

        new AppConfigRequest().refreshAppInfo();

        getAd();
    }

    /**
     * 获取广告
     */
    public void getAd() {
        AdConfig adConfig = new AdConfig(5);
        // The product is 1000 * 60 * 60 = 3,600,000; force-load and cache use are both turned on
        // with it.
        adConfig.setCacheDuration(1000 * 60 * 60);
        adConfig.setForceLoad(true);
        adConfig.setUseCache(true);

        AdManager.getInstance().loadAd(this, adConfig, adContainer, new AdListener() {
            @Override
            public void onAdUnavailable() {
                // Both outcomes end the splash the same way: the next button becomes usable and
                // message 1 is sent at once, with no delay.
                nextButton.setEnabled(true);
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onAdLoaded() {
                nextButton.setEnabled(true);
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onAdLoading() {

            }
        });
    }

    private void onSplashFinished() {
        openMainPage();
    }

    @Override
    public void onBackPressed() {
        // Passing null clears every pending callback and message, so a queued message 1 cannot
        // open the main page after back.
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.comic_activity_splash;
    }

    @Override
    public void initView(View view) {
        adContainer = findViewById(R.id.fl_ad);
        nextButton = findViewById(R.id.btn_next);
        // The button stays disabled until an ad callback runs, so the user cannot skip before the
        // ad outcome is known.
        nextButton.setEnabled(false);
    }

    @Override
    public void initViewListener(View view) {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("ActivitySplash", " setOnClickListener");
                openMainPage();
            }
        });
    }

    @Override
    public void onViewClick(View view, int viewId) {

    }

    @Override
    public void doBusiness() {
        // The permission check decides the path, and splashBusiness runs only once the permission
        // is present.
        checkStoragePermission();
    }

    private void checkStoragePermission() {
        // Checks the same array that is requested, so an existing grant goes straight to
        // splashBusiness without a prompt.
        if (PermissionUtil.hasPermissions(this, getRequiredPermissions())) {
            ComicLog.log(logTag, "has permission");
            splashBusiness();
        } else {
            ComicLog.log(logTag, "ask for permission");
            requestStoragePermission();
        }
    }

    protected String[] getRequiredPermissions() {
        return new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
    }

    protected void requestStoragePermission() {
        // Request code 1006 ties this request to the check in onRequestPermissionsResult.
        PermissionUtil.requestPermissions(this, 1006,
              getRequiredPermissions());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1006 must match the request code used in requestStoragePermission, or the result is
        // ignored. A denial goes on to the main page instead of asking again.
        if (requestCode == 1006) {
            // Re-checks the actual permission state instead of reading grantResults.
            if (PermissionUtil.hasPermissions(this, getRequiredPermissions())) {
                splashBusiness();
            } else {
                openMainPage();
            }
        }
    }

}
