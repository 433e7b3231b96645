// Stand-in for the QQ open SDK (Tencent Open API) user-info request com.tencent.connect.UserInfo,
// which no registry serves. With a signed-in token it answers the profile of the stand-in QQ user
// (Tencent.STAND_IN_OPEN_ID, the stand-in server's Bob); without one it answers "not signed in".
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (!Tencent.STAND_IN_OPEN_ID.equals(token.getOpenId()) || token.getAccessToken() == null) {
            listener.onError(new UiError(-1, "not signed in", null));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("nickname", "Bob").put("gender", "男"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
