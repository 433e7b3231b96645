/*
 * Routes QQ, Qzone and Weibo authorization and sharing requests to platform actions and relays
 * their outcomes back on the main thread. Each authorize or share call installs the caller's
 * callback as the delegate of one long-lived handler-backed wrapper. share also stores the
 * ShareData that platform actions later read back through getShareData. Platform listeners fetch
 * the wrapper through getInstance when a result arrives, so results go to whichever delegate is
 * current at that moment. Host activities forward activity results to onActivityResult or
 * onQzoneActivityResult so that they reach Tencent.onActivityResultData.
 */
package com.beltetec.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.beltetec.third.callback.AuthCallback;
import com.beltetec.third.callback.HandlerAuthCallback;
import com.beltetec.third.callback.HandlerShareCallback;
import com.beltetec.third.callback.ShareCallback;
import com.beltetec.third.callback.ShareConstants;
import com.beltetec.third.callback.ShareException;
import com.beltetec.third.data.ShareData;
import com.beltetec.third.share.AuthAction;
import com.beltetec.third.share.ShareAction;
import com.beltetec.third.share.WeiboShare;
import com.beltetec.third.model.WBShareActivity;
import com.tencent.tauth.Tencent;

public class ShareManager {

    /**
     * Bound to the main looper, so every event posted through the wrappers runs on the main
     * thread.
     */
    private Handler handler;
    private ShareCallback shareCallback;
    private AuthCallback authCallback;
    private ShareData shareData;
    private static ShareManager instance = null;

    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * If creating the handler throws, the main looper is prepared and creation is retried once; a
     * second failure propagates out of getInstance.
     */
    private ShareManager() {
        try {
            handler = new Handler(Looper.getMainLooper());
        } catch (Exception e) {
            Looper.prepareMainLooper();
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Creates the wrapper with no delegate on first use and returns that same object until reset.
     * setShareCallback and the platform listeners therefore share it, and the cast in
     * setShareCallback holds.
     */
    public ShareCallback getShareCallback() {
        if (shareCallback == null) {
            shareCallback = new HandlerShareCallback(null, handler);
        }
        return shareCallback;
    }

    private void setShareCallback(ShareCallback callback) {
        HandlerShareCallback handlerShareCallback = (HandlerShareCallback) getShareCallback();
        handlerShareCallback.setDelegate(callback);
    }

    public AuthCallback getAuthCallback() {
        if (authCallback == null) {
            authCallback = new HandlerAuthCallback(null, handler);
        }
        return authCallback;
    }

    private void setAuthCallback(AuthCallback callback) {
        HandlerAuthCallback handlerAuthCallback = (HandlerAuthCallback) getAuthCallback();
        handlerAuthCallback.setDelegate(callback);
    }

    public ShareData getShareData() {
        return shareData;
    }

    private void setShareData(ShareData data) {
        this.shareData = data;
    }

    /**
     * The next getter call after reset builds a fresh wrapper with no delegate, so results
     * arriving after reset are dropped until a new authorize or share call installs one.
     */
    public void reset() {
        authCallback = null;
        shareCallback = null;
        shareData = null;
    }

    public void clearShareCallback() {
        setShareCallback(null);
    }

    public void clearAuthCallback() {
        setAuthCallback(null);
    }

    /**
     * 授权
     *
     * @param authAction 授权action
     * @param activity   Activity
     * @param callback   回调
     */
    public void authorize(AuthAction authAction, Activity activity, AuthCallback callback) {
        // The callback is installed before the null check so that the cancel or error below
        // reaches it; events are posted, so they arrive after this method returns.
        setAuthCallback(callback);
        if (authAction == null) {
            getAuthCallback().onCancel();
            return;
        }
        try {
            authAction.authorize(activity);
        } catch (ShareException throwable) {
            // Only ShareException is turned into an error callback; other runtime exceptions reach
            // the caller.
            getAuthCallback().onError(throwable.getCode(), throwable.getMessage());
        }
    }

    /**
     * 分享
     *
     * @param shareAction 分享action
     * @param activity    Activity
     * @param data        数据
     * @param callback    回调
     */
    public void share(ShareAction shareAction, Activity activity, ShareData data, ShareCallback callback) {
        setShareCallback(callback);
        // Stored before dispatch because platform share methods read it back through getShareData
        // and throw code -6 when it is null.
        setShareData(data);

        if (shareAction == null) {
            getShareCallback().onCancel();
        } else if (shareAction instanceof WeiboShare) {
            Intent intent = new Intent(activity, WBShareActivity.class);
            intent.putExtra("user_type", 2);
            activity.startActivity(intent);
        } else {
            try {
                shareAction.share(activity);
            } catch (ShareException throwable) {
                getShareCallback().onError(throwable.getCode(), throwable.getMessage());
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so the host can forward every result here
        // unconditionally.
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new ShareConstants());
        }
    }

    public void onQzoneActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new ShareConstants());
        }
    }
}
