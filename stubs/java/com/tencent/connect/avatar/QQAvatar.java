// Stand-in for the QQ open SDK (Tencent Open API) avatar setter com.tencent.connect.avatar.QQAvatar,
// which no registry serves. Setting the avatar needs the QQ client, and there is none here, so it
// answers an error.
package com.tencent.connect.avatar;

import android.app.Activity;
import android.net.Uri;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQAvatar {

    public QQAvatar(QQToken token) {
    }

    public void setAvatar(Activity activity, Uri picture, IUiListener listener, int exitAnim) {
        listener.onError(new UiError(-1, "QQ is not installed", null));
    }
}
