/*
 * Base for JavaScript bridge objects: it holds the context that calls act on and the exposure
 * name, which subclasses set through setUri.
 */
package com.beltetec.library.comic.mvp.web.bridge;

import android.content.Context;

/**
 * 自定义的js操作基类
 */

public class WebBridgeBase {
    protected Context context;
    public WebBridgeBase(Context context) {
        this.context=context;
    }
    private String uri = "";

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

}
