/*
 * Full-screen web page activity. The URL comes from the saved state on recreation, otherwise from
 * the launching intent's INTENT_WEB_URL extra, and an empty URL makes the base class finish the
 * activity. initComponents builds an X5 browser inside the fl_web container, and doBusiness loads
 * the URL. Back presses move back through the page history before the activity closes.
 */
package com.beltetec.czklibrary.ui.acitivity.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.beltetec.chromeweb.BrowserView;
import com.beltetec.chromeweb.x5web.X5BrowserView;
import com.beltetec.czklibrary.R;

public class ActivityFullWeb extends BaseX5WebUi {
    protected FrameLayout webContainer;
    private String webUrl = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_full_web;
    }

    @Override
    protected boolean loadArguments(Bundle savedInstanceState) {
        // Saved state takes priority so a recreated activity reloads the URL it last saved in
        // saveArguments.
        if (savedInstanceState != null) {
            webUrl = savedInstanceState.getString("INTENT_WEB_URL");
        } else {
            webUrl = getIntent().getStringExtra("INTENT_WEB_URL");
        }
        // Also covers a missing extra, since TextUtils.isEmpty treats null as empty.
        return !TextUtils.isEmpty(webUrl);
    }

    @Override
    protected void saveArguments(Bundle outState) {
        super.saveArguments(outState);
        outState.putString("INTENT_WEB_URL", webUrl);
    }

    @Override
    protected void findViews() {
        webContainer = findViewById(R.id.fl_web);
    }

    @Override
    protected void initComponents() {
        // The browser registers this activity as its listener, so the loading, title and download
        // callbacks below fire here; in this class they do nothing.
        browserView = new X5BrowserView(activity, webContainer);
        browserView.init();
        browserView.setListener(this);
    }

    @Override
    protected void doBusiness() {
        browserView.getWebView().loadUrl(webUrl);
    }

    @Override
    public void onReceiveTitle(String title) {

    }

    @Override
    protected void uiDestroy() {
        // uiDestroy is called from the base onDestroy; nulling the field keeps onBackPressed from
        // touching a destroyed browser.
        if (browserView != null) {
            browserView.destroy();
            browserView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: after following two links, the first two presses step back through the history
        // and the third press finishes the activity through the base class.
        if (browserView != null && browserView.getWebView().canGoBack()) {
            browserView.getWebView().goBack();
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
    public void onProgressChange(int newProgress) {

    }

    @Override
    public void startDownload(String url, long downloadSize) {

    }
}
