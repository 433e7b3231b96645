package oacg.com.adlib.h5;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.beltetec.chromeweb.BrowserView;
import com.beltetec.chromeweb.x5web.X5BrowserView;
import com.tencent.smtt.sdk.WebView;

import oacg.com.adlib.service.DownLoadIntentService;

/**
 * 全屏打开广告网页，地址在extra "uri"中，为空时直接关闭
 */
public class GameFullWebUi extends Activity implements BrowserView.BrowserCallback {

    protected String uri;
    protected BrowserView<WebView> browserView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uri = savedInstanceState != null ? savedInstanceState.getString("uri")
                : getIntent().getStringExtra("uri");
        if (TextUtils.isEmpty(uri)) {
            finish();
            return;
        }
        FrameLayout webContainer = new FrameLayout(this);
        setContentView(createContentView(webContainer));
        browserView = new X5BrowserView(this, webContainer);
        browserView.init();
        browserView.setCallback(this);
        browserView.getWebView().loadUrl(uri);
    }

    /**
     * 返回整个界面，网页放在webContainer中
     */
    protected View createContentView(FrameLayout webContainer) {
        return webContainer;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("uri", uri);
    }

    @Override
    public void onBackPressed() {
        if (browserView != null && browserView.getWebView().canGoBack()) {
            browserView.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (browserView != null) {
            browserView.destroy();
            browserView = null;
        }
        super.onDestroy();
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
    public void startDownload(String url, long contentLength) {
        DownLoadIntentService.start(this, url);
    }
}
