/*
 * Drives QQ login, avatar upload and QQ sharing through one Tencent SDK instance, held in a static
 * field and shared by every QqShare and QzoneShare object. authorize and share both check the
 * network first and throw ShareException, which ShareManager turns into an error callback.
 * Asynchronous SDK results come back through IUiListener objects that look up ShareManager's
 * current callbacks. Sharing reads the ShareData stored by ShareManager.share and picks a Bundle
 * builder from its type.
 */
package com.beltetec.third.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.beltetec.third.R;
import com.beltetec.third.ShareManager;
import com.beltetec.third.callback.ShareException;
import com.beltetec.third.data.QQAuthorizationData;
import com.beltetec.third.data.ShareData;
import com.tencent.connect.avatar.QQAvatar;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

public class QqShare extends PlatformShare<Tencent> implements AuthAction, ShareAction {
    /**
     * Created by the first instance that calls getTencent, using that instance's context;
     * initTencent replaces it for all instances.
     */
    private static Tencent tencent;

    protected QqShare(Context context) {
        super(context);
    }

    public static QqShare create(Context context) {
        return new QqShare(context);
    }

    public Tencent getTencent() {
        if (tencent == null) {
            initTencent();
        }
        return tencent;
    }

    public void initTencent() {
        tencent = Tencent.createInstance(ShareConfig.QQ_APP_ID, context);
    }

    @Override
    public void authorize(Activity activity) {
        if (!isNetworkAvailable()) {
            throw new ShareException(-3, "无网络连接,请连接网络后重试！");
        }

        getTencent().logout(activity);
        getTencent().login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                handleAuthResult(response);
            }

            @Override
            public void onError(UiError uiError) {
                ShareManager.getInstance().getAuthCallback().onError(uiError.errorCode, uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                ShareManager.getInstance().getAuthCallback().onCancel();
            }
        });
    }

    /**
     * Reports code -4 when the response cannot be parsed or has no openId. Otherwise it stores the
     * openId and token on the shared Tencent instance before notifying, so the session is already
     * set when the callback is posted. The expiry is passed as a decimal string, e.g. 3600 becomes
     * "3600".
     */
    private void handleAuthResult(Object response) {
        QQAuthorizationData data = QQAuthorizationData.parse(response);
        if (data == null || TextUtils.isEmpty(data.getOpenId())) {
            ShareManager.getInstance().getAuthCallback().onError(-4, "授权失败，未获取到授权信息");
            return;
        }
        getTencent().setOpenId(data.getOpenId());
        getTencent().setAccessToken(data.getAccessToken(), String.valueOf(data.getExpiresIn()));
        ShareManager.getInstance().getAuthCallback().onComplete(data, "QQ");
    }

    /**
     * 设置qq头像
     *
     * @param activity Activity
     * @param file     图片文件
     * @param listener IUiListener
     */
    public void setAvatar(Activity activity, File file, IUiListener listener) {

        // Uploads only when the session is valid and a listener was given. In every other case,
        // including a valid session with a null listener, it starts authorize instead and the file
        // is not uploaded.
        if (getTencent().isSessionValid() && listener != null) {
            QQAvatar qqAvatar = new QQAvatar(getTencent().getQQToken());
            Uri uri = Uri.fromFile(file);
            qqAvatar.setAvatar(activity, uri, listener, R.anim.qq_zoom_out);
        } else {
            // 请求登录
            try {
                // A ShareException here, such as code -3 when offline, is only printed; no
                // callback hears of it.
                authorize(activity);
            } catch (ShareException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Errors are thrown, not reported: ShareManager.share catches them and forwards code and
     * message, e.g. -6 when no ShareData was stored.
     */
    @Override
    public void share(Activity activity) {
        if (!isNetworkAvailable()) {
            throw new ShareException(-3, "无网络连接,请连接网络后重试！");
        }

        ShareData data = ShareManager.getInstance().getShareData();
        if (data == null) {
            throw new ShareException(-6, "分享数据为空");
        }
        dispatchShare(activity, data, data.getType());
    }

    /**
     * Types 3 and 6 share the news layout, 2 sends an image, 8 music and 4 audio. Any other type
     * throws -5 before the SDK is called. QzoneShare overrides this mapping.
     */
    protected void dispatchShare(Activity activity, ShareData data, int type) {

        Bundle args;
        switch (type) {
            case 3:
            case 6:
                args = buildNewsBundle(data);
                break;
            case 2:
                args = buildImageBundle(data);
                break;
            case 8:
                args = buildMusicBundle(data);
                break;
            case 4:
                args = buildAudioBundle(data);
                break;
            default:
                throw new ShareException(-5, "不支持的类型");
        }
        getTencent().shareToQQ(activity, args, createShareListener());
    }

    /**
     * A new listener is made for each call; it ignores the response object and forwards only the
     * outcome to ShareManager's current share callback.
     */
    protected IUiListener createShareListener() {
        return new IUiListener() {
            @Override
            public void onComplete(Object response) {
                ShareManager.getInstance().getShareCallback().onComplete();
            }

            @Override
            public void onError(UiError uiError) {
                ShareManager.getInstance().getShareCallback().onError(uiError.errorCode, uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                ShareManager.getInstance().getShareCallback().onCancel();
            }
        };
    }

    /**
     * getLinks() must hold at least one entry, because the first one is read without a size check;
     * targetUrl comes from getImagePath and appName from getUrl.
     */
    protected Bundle buildNewsBundle(ShareData data) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", data.getTitle());
        bundle.putString("summary", data.getDescription());
        bundle.putString("targetUrl", data.getImagePath());
        bundle.putString("imageUrl", data.getLinks().get(0));
        bundle.putString("appName", data.getUrl());
        bundle.putInt("cflag", 0);
        return bundle;
    }

    /**
     * Only the first local image path is sent, so getImagePaths() must not be empty.
     */
    protected Bundle buildImageBundle(ShareData data) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 5);
        bundle.putString("imageLocalUrl", data.getImagePaths().get(0));
        bundle.putString("appName", data.getUrl());
        bundle.putInt("cflag", 1);
        return bundle;
    }

    /**
     * Same text fields as the news bundle, plus audio_url from the first music URL when one
     * exists; getLinks() must not be empty.
     */
    protected Bundle buildAudioBundle(ShareData data) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 2);
        bundle.putString("title", data.getTitle());
        bundle.putString("summary", data.getDescription());
        bundle.putString("targetUrl", data.getImagePath());
        bundle.putString("imageUrl", data.getLinks().get(0));

        ArrayList<String> links = data.getMusicUrls();
        if (links.size() > 0) {
            bundle.putString("audio_url", links.get(0));
        }

        bundle.putString("appName", data.getUrl());

        bundle.putInt("cflag", 1);
        return bundle;
    }

    /**
     * Unlike the audio bundle, both the image link and the audio URL are optional here, and an
     * empty list simply leaves its key out.
     */
    protected Bundle buildMusicBundle(ShareData data) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 6);
        bundle.putString("title", data.getTitle());
        bundle.putString("summary", data.getDescription());

        ArrayList<String> links = data.getLinks();
        if (links.size() > 0) {
            bundle.putString("imageUrl", links.get(0));
        }

        ArrayList<String> files = data.getMusicUrls();
        if (files.size() > 0) {
            bundle.putString("audio_url", files.get(0));
        }

        bundle.putString("appName", data.getUrl());

        bundle.putInt("cflag", 1);
        return bundle;
    }

}
