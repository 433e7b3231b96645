/*
 * Wraps a web view for its subclasses. The container passed in is either adopted when it is
 * already of type T, or receives a newly created view at the bottom. Subclasses supply the
 * concrete type and its creation, wire event callbacks in init, and tear the view down in release;
 * destroy also drops the listeners. Page events go to one stateListener field, which all three
 * setters write, so the last one set wins.
 */
package com.beltetec.chromeweb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 网页控件的包装：创建或接管一个WebView，把加载状态转给监听者
 *
 * @param <T> WebView类型
 */
public abstract class BrowserView<T extends View> {

    /**
     * 网页加载状态
     */
    public interface WebStateListener {
        void onLoadingStart();

        void onLoadingSuccess();

        void onLoadingError();

        void onReceiveTitle(String title);

        void onProgressChange(int newProgress);

        void startDownload(String url, long contentLength);
    }

    /**
     * Adds nothing to WebStateListener; setCallback stores it in the same field as the other
     * setters.
     */
    public interface BrowserCallback extends WebStateListener {
    }

    public interface BrowserListener extends WebStateListener {
    }

    /**
     * 页面跳转和加载完成
     */
    public interface WebViewCallback<T> {
        boolean shouldOverrideUrl(T view, String url);

        void onPageFinished(T view, String url);
    }

    protected Context context;
    protected ViewGroup container;
    protected T webView;
    /** webView由本类创建时为true，释放时从容器中移除 */
    protected boolean created;

    protected WebStateListener stateListener;
    protected WebViewCallback<T> webViewCallback;

    /**
     * @param container 放WebView的容器；本身就是WebView时直接使用
     */
    @SuppressWarnings("unchecked")
    public BrowserView(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        // If the container is itself a T, it is used as is and created stays false, so
        // detachWebView never removes it from anywhere.
        if (webViewType().isInstance(container)) {
            webView = (T) container;
        } else {
            webView = createWebView(context);
            created = true;
            // Index 0 puts the new view beneath any children the container already has, so they
            // stay drawn on top.
            container.addView(webView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Needed because T is erased at run time; the constructor's isInstance check depends on it.
     */
    protected abstract Class<T> webViewType();

    protected abstract T createWebView(Context context);

    /**
     * 设置WebView参数和回调
     */
    public abstract void init();

    public abstract void addJavascriptInterface(Object object, String name);

    /**
     * 停止加载并释放WebView
     */
    public abstract void release();

    /**
     * 释放WebView并清除监听
     */
    public void destroy() {
        // After release, the listeners are set to null; the subclasses' event callbacks check for
        // null, so any event that still arrives is dropped.
        release();
        stateListener = null;
        webViewCallback = null;
    }

    public T getWebView() {
        return webView;
    }

    public void setCallback(BrowserCallback callback) {
        this.stateListener = callback;
    }

    public void setListener(BrowserListener listener) {
        this.stateListener = listener;
    }

    public void setWebStateListener(WebStateListener listener) {
        this.stateListener = listener;
    }

    public void setWebViewCallback(WebViewCallback<T> callback) {
        this.webViewCallback = callback;
    }

    protected void detachWebView() {
        // The parent check skips removal when the view has already been moved out of this
        // container.
        if (created && webView.getParent() == container) {
            container.removeView(webView);
        }
    }
}
