package com.beltetec.czklibrary.ui.acitivity.web;

import com.beltetec.chromeweb.BrowserView;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页界面的基类: 子类创建 browserView 并以自身作为加载状态的监听者.
 */
public abstract class BaseX5WebUi extends BaseMainActivity implements BrowserView.BrowserListener {

    /**
     * Null until a subclass creates it, and after that subclass releases it.
     */
    protected BrowserView<WebView> browserView;

}
