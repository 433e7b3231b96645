/*
 * Drives WeChat login and sharing through the WeChat open SDK. A single IWXAPI, stored statically
 * and shared by every instance, is created and registered with the configured app id on first use.
 * authorize and share both run checkEnvironment first, which either passes or throws a
 * ShareException. share then takes the current ShareData from ShareManager, and sendMessage turns
 * it into the media message its type selects and sends it to the scene returned by getScene.
 */
package com.beltetec.third.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.beltetec.third.ShareManager;
import com.beltetec.third.callback.ShareException;
import com.beltetec.third.data.ShareData;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class WeChatShare extends PlatformShare<IWXAPI> implements AuthAction, ShareAction {
    /**
     * Static and shared by all instances; getApi creates it only while it is null, using the
     * context of the first instance that asks for it.
     */
    protected static IWXAPI api;

    protected WeChatShare(Context context) {
        super(context);
    }

    public static WeChatShare create(Context context) {
        return new WeChatShare(context);
    }

    public IWXAPI getApi() {
        if (api == null) {
            initApi();
        }
        return api;
    }

    public void initApi() {
        api = WXAPIFactory.createWXAPI(context, ShareConfig.APP_ID, false);
        api.registerApp(ShareConfig.APP_ID);
    }

    @Override
    public void authorize(Activity activity) {
        IWXAPI api = getApi();
        // Every exception inside this try, including the ShareException codes thrown by
        // checkEnvironment, is rewrapped as code -6 with the original message, so callers of
        // authorize never see -1, -2 or -3.
        try {
            if (this.checkEnvironment()) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = ShareConfig.STATE;
                api.sendReq(req);
            }
        } catch (Exception e1) {
            throw new ShareException(-6, e1.getMessage());
        }
    }

    /**
     * Never returns false: it either returns true or throws. It checks the network first (-3),
     * then whether the app is installed (-1), then whether the app's supported API level reaches
     * the SDK minimum (-2).
     */
    private boolean checkEnvironment() {
        if (!isNetworkAvailable()) {
            throw new ShareException(-3, "无网络连接,请连接网络后重试！");
        }
        if (!getApi().isWXAppInstalled()) {
            throw new ShareException(-1, ShareErrorMessages.notInstalledMessage("微信"));
        }
        if (getApi().getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
            throw new ShareException(-2, ShareErrorMessages.outdatedVersionMessage("微信"));
        }
        return true;
    }

    @Override
    public void share(Activity activity) {
        // Unlike authorize, share does not wrap checkEnvironment failures, so codes -1, -2 and -3
        // reach the caller unchanged; missing ShareData gives -6.
        if (this.checkEnvironment()) {
            ShareData data = ShareManager.getInstance().getShareData();
            if (data == null) {
                throw new ShareException(-6, "分享数据为空");
            }
            int type = data.getType();
            sendMessage(activity, data, type);

        }
    }

    /**
     * Types 2 and 3 both become image messages. An unknown type throws -5 before anything is sent,
     * and only failures while building the request or in sendReq are turned into -6.
     */
    public void sendMessage(Activity activity, ShareData data, int type) {
        WXMediaMessage mediaMessage;
        switch (type) {
            case 1:
                mediaMessage = buildTextMessage(data);
                break;
            case 2:
                mediaMessage = buildImageMessage(data);
                break;
            case 3:
                mediaMessage = buildImageMessage(data);
                break;
            case 4:
                mediaMessage = buildMusicMessage(data);
                break;
            case 5:
                mediaMessage = buildVideoMessage(data);
                break;
            case 6:
                mediaMessage = buildWebpageMessage(data);
                break;
            default:
                throw new ShareException(-5, "不支持的类型");
        }
        try {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = ShareConfig.buildTransaction("weixin");
            req.message = mediaMessage;
            // getScene is protected so a subclass can send to another scene; here it is the chat
            // session.
            req.scene = getScene();
            getApi().sendReq(req);
        } catch (Exception e1) {
            throw new ShareException(-6, e1.getMessage());
        }
    }


    protected WXMediaMessage buildTextMessage(ShareData data) {
        // 初始化一个 WXTextObject 对象
        WXTextObject textObj = new WXTextObject();
        // Example: title Sale and description Today only give the text Sale, a newline, then Today
        // only; a null part is written as the word null.
        textObj.text = data.getTitle() + "\n" + data.getDescription();
        // 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = data.getDescription();
        return msg;
    }

    protected WXMediaMessage buildImageMessage(ShareData data) {
        WXImageObject imageObject = new WXImageObject();
        // Image messages use the single imagePath, not the imagePaths list, and the thumbnail is
        // attached only when one was set.
        imageObject.imagePath = data.getImagePath();
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;
        Bitmap bm = data.getThumbnail();
        if (bm != null) {
            mediaMessage.setThumbImage(bm);
        }
        return mediaMessage;
    }

    protected WXMediaMessage buildMusicMessage(ShareData data) {

        //初始化一个WXMusicObject，musicUrl为歌曲网页地址

        WXMusicObject music = new WXMusicObject();
        // Only the first entry is used; getMusicUrls returns an empty list rather than null, so
        // with no entries musicUrl stays unset.
        ArrayList<String> musicurls=data.getMusicUrls();
        if(musicurls.size()>0){
            music.musicUrl = musicurls.get(0);
        }
        //用WXMusicObject对象初始化一个WXMediaMessage对象
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = music;
        //填充标题和描述
        mediaMessage.title = data.getTitle();
        mediaMessage.description = data.getDescription();

        Bitmap bm = data.getThumbnail();
        if (bm != null) {
            mediaMessage.setThumbImage(bm);
        }
        return mediaMessage;
    }

    protected WXMediaMessage buildVideoMessage(ShareData data) {
        WXVideoObject video = new WXVideoObject();
        // As with music, only the first video url is sent, and an empty list leaves videoUrl
        // unset.
        ArrayList<String> videourls=data.getVideoUrls();
        if(videourls.size()>0){
            video.videoUrl = videourls.get(0);
        }
        WXMediaMessage mediaMessage = new WXMediaMessage(video);
        mediaMessage.title = data.getTitle();
        mediaMessage.description = data.getDescription();
        Bitmap bm = data.getThumbnail();
        if (bm != null) {
            mediaMessage.setThumbImage(bm);
        }
        return mediaMessage;
    }


    protected WXMediaMessage buildWebpageMessage(ShareData data) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = data.getImagePath();
        WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
        mediaMessage.title = data.getTitle();
        mediaMessage.description = data.getDescription();
        Bitmap bm = data.getThumbnail();
        if (bm != null) {
            mediaMessage.setThumbImage(bm);
        }
        return mediaMessage;
    }

    protected int getScene() {
        return SendMessageToWX.Req.WXSceneSession;
    }

}
