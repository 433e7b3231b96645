package com.beltetec.third.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ 授权信息
 * openid: 用户 openId
 * access_token: 授权 token
 * expires_in: 有效期(秒)
 */
public class QQAuthorizationData {
    private String openId;
    private String accessToken;
    private long expiresIn;

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    /**
     * 用于第三方登录的 token，即 access_token
     */
    public String getToken() {
        return accessToken;
    }

    /**
     * Takes a JSONObject, or any object whose toString is JSON text. Malformed text or null returns
     * null.
     */
    public static QQAuthorizationData parse(Object object) {
        if (object == null) {
            return null;
        }
        try {
            JSONObject json;
            if (object instanceof JSONObject) {
                json = (JSONObject) object;
            } else {
                json = new JSONObject(object.toString());
            }
            QQAuthorizationData data = new QQAuthorizationData();
            data.openId = json.optString("openid");
            data.accessToken = json.optString("access_token");
            data.expiresIn = json.optLong("expires_in");
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
