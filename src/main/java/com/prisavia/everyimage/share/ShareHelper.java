/*
 * Shares a news-style link to QQ through the ShareManager library. with wraps an Activity, and
 * shareToQQ builds a ShareData of type TYPE_NEWS. Cancel, error and success are reported to the
 * user as short toasts.
 */
package com.prisavia.everyimage.share;

import android.app.Activity;
import android.widget.Toast;

import com.beltetec.third.ShareManager;
import com.beltetec.third.callback.ShareCallback;
import com.beltetec.third.data.ShareData;
import com.beltetec.third.share.QqShare;

/**
 * 分享到 QQ：图文链接（类型 3）
 */
public class ShareHelper {

    /** QQ 图文分享的类型，见 QqShare.dispatchShare */
    private static final int TYPE_NEWS = 3;

    private Activity activity;

    private ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public static ShareHelper with(Activity activity) {
        return new ShareHelper(activity);
    }

    public void shareToQQ(String title, String text, String url, String imageUrl) {
        ShareData data = new ShareData(TYPE_NEWS, title, text, url);
        // imageUrl is set as the image path and is also appended to the data's links list.
        data.setImagePath(imageUrl);
        data.getLinks().add(imageUrl);
        ShareManager.getInstance().share(QqShare.create(activity), activity, data, new ShareCallback() {
            @Override
            public void onCancel() {
                Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String message) {
                // The message from the callback is shown as is; the numeric code is not shown to
                // the user.
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
