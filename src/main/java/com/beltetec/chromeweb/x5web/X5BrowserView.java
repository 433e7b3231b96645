/*
 * Same wrapper as for the platform WebView, but over the X5 WebView from the com.tencent.smtt SDK.
 * init also stores databases and the app cache in the folders given by WebViewDirs. Events flow
 * the same way: page start, finish and error become WebStateListener calls, while navigation and
 * page-finished go to WebViewCallback. init has no once-only guard, so each call applies the
 * settings again and installs new clients. release takes effect only once.
 */
package com.beltetec.chromeweb.x5web;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.beltetec.chromeweb.BrowserView;
import com.beltetec.chromeweb.WebViewDirs;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5内核的网页控件包装
 */
public class X5BrowserView extends BrowserView<WebView> {

    /**
     * Guards release, so a second release or a destroy afterwards does not destroy the WebView
     * again.
     */
    private boolean released;

    public X5BrowserView(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    protected Class<WebView> webViewType() {
        return WebView.class;
    }

    @Override
    protected WebView createWebView(Context context) {
        return new WebView(context);
    }

    @Override
    public void init() {
        // Each call replaces the clients; the new client's error flag starts false.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Databases go to the app's private web_data folder and the app cache to web_cache under
        // the cache folder, so clearing the app cache removes the latter.
        settings.setDatabasePath(WebViewDirs.getDataDir(context));
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(WebViewDirs.getCacheDir(context));
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            private boolean error;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A true from the callback stops this load; otherwise the SDK's default decides.
                if (webViewCallback != null && webViewCallback.shouldOverrideUrl(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Reset at each page start, so an error from the previous page does not hide
                // success on the next.
                error = false;
                if (stateListener != null) {
                    stateListener.onLoadingStart();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The flag stops the success event after a failed load, while webViewCallback
                // still receives onPageFinished.
                if (stateListener != null && !error) {
                    stateListener.onLoadingSuccess();
                }
                if (webViewCallback != null) {
                    webViewCallback.onPageFinished(view, url);
                }
            }

            // This callback form carries no frame information, so every error it reports sets the
            // flag and triggers onLoadingError.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                error = true;
                if (stateListener != null) {
                    stateListener.onLoadingError();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (stateListener != null) {
                    stateListener.onProgressChange(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (stateListener != null) {
                    stateListener.onReceiveTitle(title);
                }
            }
        });
        // Only the URL and content length are passed on to the listener.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimeType, long contentLength) {
                if (stateListener != null) {
                    stateListener.startDownload(url, contentLength);
                }
            }
        });
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public void release() {
        if (released) {
            return;
        }
        released = true;
        // The view is stopped and detached from its container before destroy.
        webView.stopLoading();
        detachWebView();
        webView.destroy();
    }
}
