/*
 * Exposes native navigation to page scripts. Each annotated method can be called from JavaScript
 * once the object is added to a web view under the name set in the constructor. WebView invokes
 * these methods on a background thread, so the methods that open screens post their work to a
 * main-looper Handler and pass ids or urls to ComicNavigator. The context inherited from
 * WebBridgeBase is where navigation starts, and it is what onGoBack finishes.
 */
package com.beltetec.library.comic.mvp.web.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.beltetec.base.utils.ComicLog;
import com.beltetec.library.comic.util.ComicNavigator;
import com.beltetec.library.ui.util.SystemBrowser;

/**
 * 漫画的javascript接口
 */
public class ComicJsInterface extends WebBridgeBase{

    /**
     * Bound to the main looper, so posted runnables run on the UI thread no matter which thread
     * the script call came in on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    public ComicJsInterface(Context context) {
        super(context);
        // The web screens pass this name to addJavascriptInterface.
        setUri("ComicQJsService");
    }

    @JavascriptInterface
    public void stepIntoComicCataLogUI(final String comicId) {
        // Navigation is deferred to the main thread, and the comic id is captured as a final
        // parameter for the runnable.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ComicNavigator.openComicDetail(context, comicId);
            }
        });
    }

    @JavascriptInterface
    public void stepIntoComicPagerUI(final String comicId,
            final String chapterId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Opens the reader at the given comic and chapter; the trailing arguments 1 and
                // false are the same for every page-initiated open.
                ComicNavigator.openReader(context, comicId, chapterId, 1, false);
            }
        });
    }

    /**
     * Across the four openWeb callers, the no-title and full variants pass false as the second
     * argument and the plain and title variants pass true; all four pass true as the third.
     */
    @JavascriptInterface
    public void stepIntoAppWebUIWithNotitle(final String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ComicNavigator.openWeb(context, url, false, true);
            }
        });
    }

    @JavascriptInterface
    public void stepIntoAppWebUI(final String url) {
        ComicLog.log("ComicJsAndroidContact", url);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ComicNavigator.openWeb(context, url, true, true);
            }
        });
    }

    @JavascriptInterface
    public void stepIntoAppTjsFullWebUI(final String url) {
        ComicLog.log("ComicJsAndroidContact", url);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ComicNavigator.openWeb(context, url, false, true);
            }
        });
    }

    @JavascriptInterface
    public void stepIntoAppTjsTitleWebUI(final String url) {
        ComicLog.log("ComicJsAndroidContact", url);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ComicNavigator.openWeb(context, url, true, true);
            }
        });
    }


    @JavascriptInterface
    public void stepIntoCopy(final String text) {
    }

    @JavascriptInterface
    public void stepIntoPhoneWebUI(String url) {
        // Runs directly on the calling thread, without the main-thread post used by the other
        // navigation methods.
        SystemBrowser.open(context, url);
    }

    @JavascriptInterface
    public String getClientToken() {
        return "";
    }
    @JavascriptInterface
    public void onGoBack() {
        ComicLog.log("ComicJsAndroidContact", "onBackPress");
        // Only an Activity context can be finished; with any other context the call just logs.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
