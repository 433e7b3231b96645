/*
 * Base for web activities that hold an X5 browser helper and receive its loading callbacks.
 */
package com.prisavia.haoduo.ui.activity.web;

import com.prisavia.haoduo.ui.activity.base.BaseMainActivity;
import com.beltetec.chromeweb.BrowserView;
import com.tencent.smtt.sdk.WebView;

public abstract class BaseX5WebUi extends BaseMainActivity implements BrowserView.BrowserCallback {

  protected BrowserView<WebView> webHelper;

}
