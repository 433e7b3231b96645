/*
 * Adds nothing to the X5 WebView; both constructors pass straight to it, so layouts can name the
 * view in this package.
 */
package com.beltetec.czklibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 章节页用的 X5 WebView, 由 X5BrowserView 设置参数和回调.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
