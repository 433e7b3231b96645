// Stand-in for the QQ open SDK (Tencent Open API) listener com.tencent.tauth.IUiListener, which no
// registry serves. Only the members the app calls.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
