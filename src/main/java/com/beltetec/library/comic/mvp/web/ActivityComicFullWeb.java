/*
 * Hosts a full-screen web page inside an activity. initData reads the target uri and a bridge flag
 * from saved state or the launching intent, initView builds a WebController over the root frame
 * layout, and doBusiness loads the uri. The controller reports page state back through the
 * WebStateListener callbacks, which switch the loading and error overlays. A back press first
 * steps back through the web history and only leaves the activity when there is no earlier page.
 */
package com.beltetec.library.comic.mvp.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.beltetec.chromeweb.BrowserView;
import com.beltetec.chromeweb.chrome.WebController;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.mvp.web.bridge.ComicJsInterface;
import com.beltetec.library.comic.ui.base.BaseComicActivity;
import com.beltetec.library.comic.view.DataErrorView;
import com.beltetec.library.comic.view.DataLoadingView;
import com.beltetec.library.ui.view.AbstractErrorView;

/**
 * 全屏的webactivity
 */

public class ActivityComicFullWeb extends BaseComicActivity
        implements BrowserView.WebStateListener {
    /**
     * Page address, set in initData and written back in onSaveState so it survives recreation.
     */
    protected String uri;

    /**
     * When true, initView registers ComicJsInterface with the controller before setup; it is saved
     * and restored along with uri.
     */
    protected boolean addJs = false;
    protected WebController webController;

    protected DataErrorView errorView;
    protected DataLoadingView loadingView;

    protected FrameLayout rootLayout;

    @Override
    public boolean initData(Bundle savedInstanceState) {
        // Saved state takes priority over the intent, so a recreated activity reloads the page it
        // had saved.
        if(savedInstanceState!=null){
            uri = savedInstanceState.getString("uri");
            addJs = savedInstanceState.getBoolean("WEB_ADD_JS", false);
        }else {
            uri = getIntent().getStringExtra("uri");
            addJs = getIntent()
                    .getBooleanExtra("WEB_ADD_JS", false);
        }

        // An empty or null uri makes this return false through short-circuiting, without calling
        // super.initData.
        return !TextUtils.isEmpty(uri) && super.initData(savedInstanceState);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        outState.putString("uri",uri);
        outState.putBoolean("WEB_ADD_JS", addJs);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.comic_activity_web_full;
    }

    @Override
    public void initView(View rootView) {
        rootLayout = findViewById(R.id.fl_root);
        errorView = findViewById(R.id.error_view);
        errorView.setOnItemClickListener(
                new AbstractErrorView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AbstractErrorView view, int type,
                            View v) {
                        // Only error-view item type -1 reloads the current page.
                        if (type == -1) {
                            webController.getWebView().reload();
                        }
                    }
                });
        loadingView = findViewById(R.id.loading_view);

        webController = new WebController(activity, rootLayout);
        webController.setWebStateListener(this);

        // The bridge is registered under the name returned by ComicJsInterface.getUri, before
        // setup runs.
        if(addJs){
            ComicJsInterface comicJs = new ComicJsInterface(activity);
            webController.addJavascriptInterface(comicJs, comicJs.getUri());
        }
        webController.setup();
    }

    @Override
    public void initViewListener(View rootView) {}

    @Override
    public void onViewClick(View view, int resId) {}

    @Override
    public void doBusiness() {
        webController.getWebView().loadUrl(uri);
    }

    @Override
    public void onLoadingStart() {
        // Hiding the error overlay when a load starts means a reload replaces an earlier failure
        // view.
        errorView.hide();
        loadingView.show();
    }

    @Override
    public void onLoadingSuccess() {
        loadingView.hide();
    }

    @Override
    public void onLoadingError() {
        // The error overlay's item click is what reloads the page.
        errorView.show();
    }

    @Override
    public void onReceiveTitle(String title) {
    }

    @Override
    public void onProgressChange(int progress) {
    }

    @Override
    public void startDownload(String url, long size) {}


    @Override
    public void onBackPressed() {
        // canGoBack both checks for history and performs the step back, so default back handling
        // runs only when the web view has no earlier page.
        if(!canGoBack()){
            super.onBackPressed();
        }
    }

    /**
     * Returns true after moving the web view one page back, and false when there is nothing to go
     * back to.
     */
    public boolean canGoBack() {
        if(webController.getWebView().canGoBack()){
            webController.getWebView().goBack();
            return true;
        }
        return false;
    }
}
