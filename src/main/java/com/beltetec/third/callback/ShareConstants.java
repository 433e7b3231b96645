/*
 * An IUiListener whose three callbacks all have empty bodies, so any result passed to it has no
 * effect.
 */
package com.beltetec.third.callback;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 交给 Tencent.onActivityResultData 的监听。登录和分享的结果已由发起时传入的监听转给
 * ShareManager 的回调，这里不再重复处理
 */
public class ShareConstants implements IUiListener {

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onCancel() {
    }
}
