/*
 * Full-screen X5 web page. checkParams fixes the URL from saved state or the intent, with a
 * fallback built from a system property. initViews finds the container, initListeners builds the
 * browser on it, and loadData opens the URL. Back steps through web history before closing, and
 * release destroys the browser.
 */
package com.prisavia.haoduo.ui.activity.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.beltetec.chromeweb.x5web.X5BrowserView;

import lon.ei.acncb.R;

public class ActivityFullWeb extends BaseX5WebUi {

  private String url = "";

  @Override
  protected boolean checkParams(Bundle savedInstanceState) {
    // Saved state takes priority, so a recreated activity reloads the URL it was showing rather
    // than the one in the launching intent.
    if (savedInstanceState != null) {
      url = savedInstanceState.getString("ACTIVITY_WEB_URL");
    } else {
      url = getIntent().getStringExtra("ACTIVITY_WEB_URL");
    }
    if (TextUtils.isEmpty(url)) {
      // An empty or missing URL falls back to the "stub.server" system property host, or a default
      // host, plus a fixed channel path. Because the method always returns true, the page never
      // finishes from this check.
      url = System.getProperty("stub.server", "https://m.site.example") + "/channel/100000915/";
    }
    return true;
  }

  @Override
  protected void saveState(Bundle state) {
    super.saveState(state);
    // Stores the URL under the same key checkParams reads, so recreation restores it.
    state.putString("ACTIVITY_WEB_URL", url);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.new_activity_full_web;
  }

  protected FrameLayout webContainer;

  @Override
  protected void initViews() {
    webContainer = findViewById(R.id.fl_web);
  }

  @Override
  protected void initListeners() {
    // Built here and not in initViews because it needs webContainer, which initViews sets first.
    // loadData then relies on webHelper being non-null.
    webHelper = new X5BrowserView(activity, webContainer);
    webHelper.init();
    webHelper.setCallback(this);
  }

  @Override
  protected void loadData() {
    webHelper.getWebView().loadUrl(url);
  }

  @Override
  protected void release() {
    if (webHelper != null) {
      webHelper.destroy();
      webHelper = null;
    }
  }

  @Override
  public void onBackPressed() {
    // Goes back through page history while the web view has any. Only on the first page does back
    // finish the activity.
    if (webHelper != null && webHelper.getWebView().canGoBack()) {
      webHelper.getWebView().goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onLoadingStart() {

  }

  @Override
  public void onLoadingSuccess() {

  }

  @Override
  public void onLoadingError() {

  }

  @Override
  public void onReceiveTitle(String title) {
  }

  @Override
  public void onProgressChange(int newProgress) {
  }

  @Override
  public void startDownload(String filePath, long contentLength) {

  }
}
