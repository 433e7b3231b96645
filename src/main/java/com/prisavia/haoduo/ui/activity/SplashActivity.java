/*
 * Runs the splash screen: once the storage-write permission is held, it loads a splash ad into
 * adContainer, signals app start, refreshes the app config and checks the image cache size. Either
 * ad outcome starts a countdown on the handler, which labels the skip button each second and then
 * opens the main tabs and finishes; the skip button sends the same finish message early. The
 * handler's queued messages are the shared state, and release and onBackPressed clear them so that
 * no delayed message opens the main screen later.
 */
package com.prisavia.haoduo.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.reactivex.functions.Function;

import com.prisavia.haoduo.format.AppContext;
import com.prisavia.haoduo.format.AppInfo;
import com.prisavia.haoduo.function.ImageActions;
import com.prisavia.haoduo.imageload.ImageLoader;
import com.prisavia.haoduo.ui.activity.base.BaseRxMainActivity;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.beltetec.czklibrary.ui.acitivity.ActivitySplash;
import com.beltetec.lib.util.PermissionUtils;

import comic.qingman.request.config.appconfig.AppConfigRequest;
import lon.ei.acncb.R;
import oacg.com.adlib.AdManager;
import oacg.com.adlib.core.AdConfig;
import oacg.com.adlib.core.AdListener;

/**
 * 广告界面
 *
 */
public class SplashActivity extends BaseRxMainActivity {

    private TextView versionView;
    private Button nextButton;
    private FrameLayout adContainer;

    private final int msgFinish = 1;
    private final int msgCountdown = 3;
    private final int msgSkip = 2;

    /**
     * Seconds shown on the skip button; it counts down from 3 and is never reset, so a second
     * start of the countdown continues from where it stopped.
     */
    private int countdownSeconds = 3;

    /**
     * Created on the activity's thread without an explicit Looper, so its messages run on the main
     * thread and may touch views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgSkip:
                    this.removeMessages(msgCountdown);
                    this.removeMessages(msgFinish);
                    this.removeMessages(msgSkip);
                    finish();
                    break;
                case msgFinish:
                    // Clearing pending countdown messages stops the timer from ticking again after
                    // the main tabs open.
                    this.removeMessages(msgCountdown);
                    this.removeMessages(msgFinish);
                    ActivityNavigator.openMainTabs(activity);
                    finish();
                    break;
                case msgCountdown:
                    // Removing any queued countdown first means that two starts, such as both ad
                    // callbacks firing, do not run two timers; the extra start only advances the
                    // count by one.
                    this.removeMessages(msgCountdown);

                    // Enabling the button only here means skipping is possible only after an ad
                    // has loaded or been reported unavailable.
                    nextButton.setEnabled(true);
                    // With countdownSeconds at 3 the button reads 跳过 3s, then 2s and 1s a second
                    // apart; the next tick finds 0, shows 跳过 and sends msgFinish, so the main tabs
                    // open about three seconds after the countdown starts.
                    if (countdownSeconds > 0) {
                        nextButton.setText("跳过 " + countdownSeconds + "s");
                        countdownSeconds--;
                        this.sendEmptyMessageDelayed(msgCountdown, 1000);
                    } else {
                        this.removeMessages(msgCountdown);
                        nextButton.setText("跳过");
                        this.sendEmptyMessage(msgFinish);
                    }
                    break;
            }
        }

    };

    @Override
    protected void preInit() {
        // requestWindowFeature must be called before the content view is set, so this hook has to
        // run before the layout is applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void updateTheme() {

    }

    private void initAdAndStart() {
        AdConfig appSplashAd = new AdConfig(1);
        appSplashAd.setForceLoad(true);// 强制重新加载
        appSplashAd.setUseCache(true);// 使用缓存
        appSplashAd.setCacheDuration(1000 * 60 * 60);// 缓存时效1小时
        AdManager.getInstance().loadAd(activity, appSplashAd, adContainer, new AdListener() {
            @Override
            public void onAdLoading() {

            }

            @Override
            public void onAdUnavailable() {
                handler.sendEmptyMessage(msgCountdown);
            }

            @Override
            public void onAdLoaded() {
                handler.sendEmptyMessage(msgCountdown);
            }
        });
        ActivitySplash.onAppStart();
        // 刷新 app配置
        new AppConfigRequest().refreshAppConfig();

        preloadImages();
    }

    /**
    * 图片缓存过大时清理内存
     */
    private void preloadImages() {
        addSubscription(ImageActions.getCacheSize().map(new Function() {
            @Override
            public Object apply(Object o) {
                return preloadIfLarge((Long) o);
            }
            public Boolean preloadIfLarge(Long cacheSize){
                // Above 150 MiB (157,286,400 bytes) ImageLoader.clearMemory runs; the mapped value
                // is always true and the empty subscribe does not use it.
                if(cacheSize > 1024 * 1024 * 150) {
                    ImageLoader.clearMemory(AppContext.getInstance().getContext());
                }
                return true;
            }
        }).subscribe());
    }

    @Override
    protected boolean checkParams(Bundle bundle) {
        // A launcher MAIN intent reaching an activity that is not the task root means the app's
        // task already exists; this case reports false rather than deferring to the base checks.
        if(!isTaskRoot()){
            Intent intent = getIntent();
            String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                return false;
            }
        }
        return super.checkParams(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_app;
    }

    @Override
    protected void initViews() {
        versionView = findViewById(R.id.tv_version);
        versionView.setText("V" + AppInfo.getVersionName());
        nextButton = findViewById(R.id.btn_next);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(msgFinish);
            }
        });
        adContainer = findViewById(R.id.fl_ad);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void loadData() {
        if (PermissionUtils.hasPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            initAdAndStart();
        } else {
            // Request code 120 is matched in onActivityResult, which reruns loadData once the
            // permission is granted and opens the main screen when it is denied.
            PermissionUtils.requestPermissions(activity, 120,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120 && resultCode == RESULT_OK) {
            loadData();
        } else if (requestCode == 120) {
            handler.sendEmptyMessage(msgFinish);
        }
    }

    @Override
    protected void release() {
        // Passing null removes every queued message and callback, so a pending countdown or finish
        // cannot open the main tabs after the screen is released.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Clearing the queue before the default back handling keeps a pending finish from opening
        // the main tabs after the user backs out.
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }
}
