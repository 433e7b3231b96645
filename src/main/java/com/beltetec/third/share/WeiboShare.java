/*
 * Builds Weibo share requests from the ShareData stored in ShareManager and sends them through an
 * SDK object kept in a static field shared by every WeiboShare. share first runs checkAvailable,
 * then maps the data's type to a set of content flags. It assembles a multi-part message from
 * per-kind builder methods, wraps it with a transaction string in a request, and passes it to the
 * SDK object with the activity. Failures are thrown as ShareException with codes -1, -2, -3, -5 or
 * -6 for the caller to catch.
 */
package com.beltetec.third.share;

import android.app.Activity;
import android.content.Context;

import com.beltetec.third.ShareManager;
import com.beltetec.third.callback.ShareException;
import com.beltetec.third.data.ShareData;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.a_2;
import com.sina.weibo.sdk.api.share.f_2;
import com.sina.weibo.sdk.api.share.h;
import com.sina.weibo.sdk.api.share.l;
import com.sina.weibo.sdk.utils.Utility;

import java.util.ArrayList;

public class WeiboShare extends PlatformShare<f_2> implements ShareAction {

    /**
     * Created by the first getWeiboApi call using that instance's context and
     * ShareConfig.WEIBO_APP_KEY; initWeiboApi replaces it for all instances.
     */
    private static f_2 weiboApi;

    protected WeiboShare(Context context) {
        super(context);
    }

    public static WeiboShare create(Context context) {
        return new WeiboShare(context);
    }

    public f_2 getWeiboApi() {
        if (weiboApi == null) {
            initWeiboApi();
        }
        return weiboApi;
    }

    public void initWeiboApi() {
        weiboApi = l.a(context, ShareConfig.WEIBO_APP_KEY);
        weiboApi.c();
    }

    @Override
    public void share(Activity activity) {
        // checkAvailable either returns true or throws, so this branch is never skipped; its
        // exceptions propagate out of share.
        if (checkAvailable()) {
            ShareData data = ShareManager.getInstance().getShareData();
            if (data == null) {
                throw new ShareException(-6, "分享数据为空");
            }
            dispatchShare(activity, data, data.getType());
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure. No network gives -3, a false a()
     * gives -1 with the not-installed text, and a false b() gives -2 with the outdated-version
     * text.
     */
    public boolean checkAvailable() {
        if (!isNetworkAvailable()) {
            throw new ShareException(-3, "无网络连接,请连接网络后重试！");
        }
        if (!getWeiboApi().a()) {
            throw new ShareException(-1, ShareErrorMessages.notInstalledMessage("微博"));
        }
        if (!getWeiboApi().b()) {
            throw new ShareException(-2, ShareErrorMessages.outdatedVersionMessage("微博"));
        }
        return true;
    }

    /**
     * Every type gets text except 2, and every type gets an image except 1. Types 4, 5, 6 and 7
     * add music, video, webpage and voice respectively, and any other type, including 8, throws
     * -5. For example, type 5 builds text, image and video.
     */
    protected void dispatchShare(Activity activity, ShareData data, int type) {

        a_2 multiMessage;
        switch (type) {
            case 1:
                multiMessage = buildMultiMessage(data, true, false, false, false, false, false);
                break;
            case 2:
                multiMessage = buildMultiMessage(data, false, true, false, false, false, false);
                break;
            case 3:
                multiMessage = buildMultiMessage(data, true, true, false, false, false, false);
                break;
            case 4:
                multiMessage = buildMultiMessage(data, true, true, false, true, false, false);
                break;
            case 5:
                multiMessage = buildMultiMessage(data, true, true, false, false, true, false);
                break;
            case 6:
                multiMessage = buildMultiMessage(data, true, true, true, false, false, false);
                break;
            case 7:
                multiMessage = buildMultiMessage(data, true, true, false, false, false, true);
                break;
            default:
                throw new ShareException(-5, "不支持的类型");
        }
        h request = new h();
        request.a = ShareConfig.buildTransaction("weibo");
        request.b = multiMessage;
        getWeiboApi().a(activity, request);
    }

    /**
     * Title and description are joined by a newline, e.g. "Hi" and "World" give "Hi\nWorld"; a
     * null part shows as the text null.
     */
    private TextObject buildTextObject(ShareData data) {
        TextObject textObject = new TextObject();
        textObject.g = data.getTitle() + '\n' + data.getDescription();
        return textObject;
    }

    private ImageObject buildImageObject(ShareData data) {
        // 初始化 ImageObject
        ImageObject imageObject = new ImageObject();
        imageObject.b(data.getThumbnail());
        return imageObject;
    }

    private WebpageObject buildWebpageObject(ShareData data) {
        // 初始化 WebpageObject
        WebpageObject webpageObject = new WebpageObject();
        // Each call generates a new GUID, so two messages built from the same data still differ in
        // this field.
        webpageObject.c = Utility.generateGUID();
        webpageObject.d = data.getTitle();
        webpageObject.e = data.getDescription();
        webpageObject.a(data.getThumbnail());
        webpageObject.a = data.getImagePath();
        // The char ',' is appended as text because the left operand is a String, e.g. title "News"
        // gives "News,webPage".
        webpageObject.g = data.getTitle() + ',' + "webPage";
        return webpageObject;
    }

    private MusicObject buildMusicObject(ShareData data) {
        // 初始化 MusicObject
        MusicObject musicObject = new MusicObject();
        musicObject.c = Utility.generateGUID();
        musicObject.d = data.getTitle();
        musicObject.e = data.getDescription();
        musicObject.a(data.getThumbnail());
        musicObject.a = data.getImagePath();

        // song url
        ArrayList<String> urls = data.getMusicUrls();
        // The first music URL goes to i and a second, if present, to j. Entries beyond two are
        // ignored, and an empty list leaves both unset.
        if (urls.size() > 0) {
            musicObject.i = urls.get(0);
            if (urls.size() > 1) {
                musicObject.j = urls.get(1);
            }
        }
        musicObject.k = 10;
        musicObject.g = data.getTitle() + ',' + "music";

        return musicObject;
    }

    private VideoObject buildVideoObject(ShareData data) {
        // 初始化 VideoObject
        VideoObject videoObject = new VideoObject();
        videoObject.c = Utility.generateGUID();
        videoObject.d = data.getTitle();
        videoObject.e = data.getDescription();
        videoObject.a(data.getThumbnail());
        videoObject.a = data.getImagePath();

        // Video url
        ArrayList<String> urls = data.getVideoUrls();
        if (urls.size() > 0) {
            videoObject.i = urls.get(0);
            if (urls.size() > 1) {
                videoObject.j = urls.get(1);
            }
        }

        videoObject.k = 10;
        // Uses a dot rather than a comma, e.g. "Clip.video".
        videoObject.g = data.getTitle() + ".video";
        return videoObject;
    }

    private VoiceObject buildVoiceObject(ShareData data) {
        // 初始化 VoiceObject
        VoiceObject voiceObject = new VoiceObject();
        voiceObject.c = Utility.generateGUID();
        voiceObject.d = data.getTitle();
        voiceObject.e = data.getDescription();
        voiceObject.a(data.getThumbnail());
        voiceObject.a = data.getImagePath();

        //audio url
        ArrayList<String> urls = data.getFiles();
        if (urls.size() > 0) {
            voiceObject.i = urls.get(0);
            if (urls.size() > 1) {
                voiceObject.j = urls.get(1);
            }
        }

        voiceObject.k = 10;
        voiceObject.g = data.getTitle() + ".voice";
        return voiceObject;
    }

    /**
     * Each flag adds one part: text goes to a and image to b, while webpage, music, video and
     * voice all write c, so a later flag would overwrite an earlier one. dispatchShare never sets
     * more than one of those four, so no overwrite happens from there.
     */
    private a_2 buildMultiMessage(ShareData data,
                                  boolean hasText,
                                  boolean hasImage,
                                  boolean hasWebpage,
                                  boolean hasMusic,
                                  boolean hasVideo,
                                  boolean hasVoice) {
        // 初始化微博的分享消息
        a_2 multiMessage = new a_2();

        if (hasText) {
            multiMessage.a = buildTextObject(data);
        }

        if (hasImage) {
            multiMessage.b = buildImageObject(data);
        }

        if (hasWebpage) {
            multiMessage.c = buildWebpageObject(data);
        }

        if (hasMusic) {
            multiMessage.c = buildMusicObject(data);
        }

        if (hasVideo) {
            multiMessage.c = buildVideoObject(data);
        }

        if (hasVoice) {
            multiMessage.c = buildVoiceObject(data);
        }

        return multiMessage;
    }
}
