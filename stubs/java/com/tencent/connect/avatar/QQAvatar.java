// Stand-in for the QQ open SDK (Tencent Open API) avatar setter com.tencent.connect.avatar.QQAvatar,
// which no registry serves. There is no QQ client here, so it answers "cancelled".
package com.tencent.connect.avatar;

import android.app.Activity;
import android.net.Uri;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class QQAvatar {

    public QQAvatar(QQToken token) {
    }

    public void setAvatar(Activity activity, Uri picture, IUiListener listener, int exitAnim) {
        listener.onCancel();
    }
}
