/*
 * Qzone variant of QqShare that reuses its shared Tencent instance, network check, ShareData
 * lookup and share listener, but replaces the dispatch step. Types 3 and 6 post an image-and-text
 * share through shareToQzone, and type 5 publishes a mood post through publishToQzone. Every other
 * type throws code -5, including 2, 4 and 8, which QqShare accepts.
 */
package com.beltetec.third.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.beltetec.third.callback.ShareException;
import com.beltetec.third.data.ShareData;

import java.util.ArrayList;

public class QzoneShare extends QqShare {

    protected QzoneShare(Context context) {
        super(context);
    }

    public static QzoneShare createQzone(Context context) {
        return new QzoneShare(context);
    }

    @Override
    protected void dispatchShare(Activity activity, ShareData data, int type) {
        switch (type) {
            case 3:
            case 6:
                shareToQzone(activity, data, 1);
                break;
            case 5:
                publishMoodToQzone(activity, data, 4);
                break;
            default:
                throw new ShareException(-5, "不支持的类型");
        }
    }

    /**
     * 生成图文
     *
     * @param activity Activity
     * @param data     ShareData
     * @param type     shareType
     */
    protected void shareToQzone(Activity activity, ShareData data, int type) {

        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", data.getTitle());
        bundle.putString("summary", data.getDescription());
        bundle.putString("targetUrl", data.getImagePath());
        //图片
        ArrayList<String> images = data.getImagePaths();
        ArrayList<String> links = data.getLinks();
        ArrayList<String> image = new ArrayList<>();

        if (images.size() > 0) {
            image.addAll(images);
        }
        if (links.size() > 0) {
            image.addAll(links);
        }
        bundle.putStringArrayList("imageUrl", image);
        getTencent().shareToQzone(activity, bundle, createShareListener());
    }


    /**
     * 发布说说
     *
     * @param activity   Activity
     * @param data     ShareData
     * @param type       type
     */
    protected void publishMoodToQzone(Activity activity, ShareData data, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 3);
        bundle.putString("summary", data.getDescription());
        ArrayList<String> images = data.getImagePaths();
        ArrayList<String> videos = data.getVideoUrls();

        // The whole image list is sent but only the first video URL is used; an empty list leaves
        // its key out.
        if (images.size() > 0) {
            bundle.putStringArrayList("imageUrl", images);
        }
        if (videos.size() > 0) {
            bundle.putString("videoPath", videos.get(0));
        }

        getTencent().publishToQzone(activity, bundle, createShareListener());
    }


}
