/*
 * Drives the platform WebView through BrowserView. init turns on JavaScript, DOM storage, database
 * and wide-viewport settings. It installs clients that turn page start and finish, errors,
 * progress, titles and downloads into WebStateListener calls, and route navigation and
 * page-finished events to WebViewCallback. A flag kept in the WebViewClient makes a load with a
 * main-frame error report onLoadingError and no onLoadingSuccess. init takes effect once per
 * instance, and release takes effect once: it stops loading, detaches the view and destroys it.
 */
package com.beltetec.chromeweb.chrome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltetec.chromeweb.BrowserView;

/**
 * 系统WebView的网页控件包装，WebView放在容器最底层
 */
public class WebController extends BrowserView<WebView> {

    /**
     * Set by the first init, so later init or setup calls leave the settings and clients as they
     * are.
     */
    private boolean ready;
    /**
     * Guards release, so that destroy after release, or a second release, does not destroy the
     * WebView twice.
     */
    private boolean released;

    public WebController(Context context, ViewGroup container) {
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

    /**
     * 设置WebView，重复调用无效
     */
    public void setup() {
        // Another name for init, with the same once-only guard.
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void init() {
        if (ready) {
            return;
        }
        ready = true;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            private boolean error;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no callback this returns false and the WebView loads the URL itself; a
                // callback that returns true takes over that navigation.
                return webViewCallback != null && webViewCallback.shouldOverrideUrl(view, url);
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
                // onPageFinished also fires after a failed load; the flag stops the success event
                // in that case, while webViewCallback still receives onPageFinished.
                if (stateListener != null && !error) {
                    stateListener.onLoadingSuccess();
                }
                if (webViewCallback != null) {
                    webViewCallback.onPageFinished(view, url);
                }
            }

            // The system calls this request-based overload on API 23 and later.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                    WebResourceError err) {
                super.onReceivedError(view, request, err);
                // Failures of subresources, such as an image, are ignored; only the main document
                // sets the flag and reports onLoadingError.
                if (request.isForMainFrame()) {
                    error = true;
                    if (stateListener != null) {
                        stateListener.onLoadingError();
                    }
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
        // Only the URL and content length are passed on; the user agent, disposition and MIME type
        // are dropped.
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

    @SuppressLint("JavascriptInterface")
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
        // Loading is stopped and the view is taken out of its container before destroy, because a
        // WebView has to be detached from its parent before it is destroyed.
        webView.stopLoading();
        detachWebView();
        webView.destroy();
    }
}
