/*
 * Receives results from the WeChat SDK and routes them to ShareManager. Each intent goes to
 * api.handleIntent, which calls onReq or onResp. onResp picks the handler by response type: login
 * results go to the auth callback and share results go to the share callback. The activity
 * finishes after every response, after every request, and whenever the intent is not one the SDK
 * recognises.
 */
package com.beltetec.third.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beltetec.third.ShareManager;
import com.beltetec.third.data.WeiXinAuthorizationData;
import com.beltetec.third.share.ShareConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页基类，应用包名下的 wxapi.WXEntryActivity 继承它。
 * 授权结果交给 ShareManager 的授权回调，分享结果交给分享回调，处理完即关闭
 */
public class WXCallBackActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is built with ShareConfig.APP_ID; each intent is handed to it, and it
        // calls back into this class as the event handler.
        api = WXAPIFactory.createWXAPI(this, ShareConfig.APP_ID, false);
        // 不是微信发来的回调，直接关闭
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent being handled when the activity is
        // reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type get no callback, but the activity still finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            handleAuthResp((SendAuth.Resp) resp);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            handleShareResp(resp);
        }
        finish();
    }

    /**
     * state 与请求时的 ShareConfig.STATE 不同则视为授权失败
     */
    private void handleAuthResp(SendAuth.Resp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The constant comes first in the comparison, so a null state counts as a mismatch
                // without throwing.
                if (ShareConfig.STATE.equals(resp.state)) {
                    ShareManager.getInstance().getAuthCallback()
                            .onComplete(new WeiXinAuthorizationData(resp.openId, resp.code), "微信");
                } else {
                    // A successful response whose state does not match is reported as an error
                    // with code -4.
                    ShareManager.getInstance().getAuthCallback().onError(-4, "授权失败，未获取到授权信息");
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ShareManager.getInstance().getAuthCallback().onCancel();
                break;
            default:
                // Any other error code is passed on as it is, with the SDK's error text.
                ShareManager.getInstance().getAuthCallback().onError(resp.errCode, resp.errStr);
                break;
        }
    }

    private void handleShareResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ShareManager.getInstance().getShareCallback().onComplete();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ShareManager.getInstance().getShareCallback().onCancel();
                break;
            default:
                // Share failures other than a user cancel pass the SDK's code and text to the
                // share callback.
                ShareManager.getInstance().getShareCallback().onError(resp.errCode, resp.errStr);
                break;
        }
    }
}
