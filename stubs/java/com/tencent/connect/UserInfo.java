// Stand-in for the QQ open SDK (Tencent Open API) user-info request com.tencent.connect.UserInfo,
// which no registry serves. There is no signed-in QQ user here, so it answers "not signed in".
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "not signed in", null));
    }
}
