/*
 * Runs a JavaScript call in the given WebView that reports the end of the 'Content_WEBUI' page.
 */
package com.beltetec.czklibrary.umeng;

import com.tencent.smtt.sdk.WebView;

public class UmengPageTracker {

	public static void trackPageEnd(WebView mWebView) {
		//页面结束
		String url_end = "javascript:MobclickAgent.onPageEnd('Content_WEBUI')" ;
		mWebView.loadUrl(url_end);
	}
}
