// Stand-in for the QQ open SDK (Tencent Open API) entry class com.tencent.tauth.Tencent, which no
// registry serves. Only the members the app calls. There is no QQ client here: login signs in the
// stand-in QQ user STAND_IN_OPEN_ID, whom the stand-in server knows as its seed user Bob, and answers
// its authorization through the listener; the session is then valid until logout. Every share
// answers "cancelled".
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /** The QQ user that login signs in: open id and access token alike. */
    public static final String STAND_IN_OPEN_ID = "qq-1002";
    private final QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Nothing was started here, so no result is handled.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        JSONObject auth = new JSONObject();
        try {
            auth.put("openid", STAND_IN_OPEN_ID);
            auth.put("access_token", STAND_IN_OPEN_ID);
            auth.put("expires_in", 7776000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setOpenId(STAND_IN_OPEN_ID);
        setAccessToken(STAND_IN_OPEN_ID, "7776000");
        listener.onComplete(auth);
        return 0;
    }

    public void logout(Context context) {
        qqToken.setOpenId(null);
        qqToken.setAccessToken(null);
    }

    public boolean isSessionValid() {
        return qqToken.getOpenId() != null && qqToken.getAccessToken() != null;
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onCancel();
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onCancel();
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onCancel();
    }
}
