/*
 * Shows comic pages in an X5 web view under a title bar with a back button and a search button.
 * initViews wraps the fl_web container in an X5BrowserView and initializes it. loadData points
 * that browser's WebView at the recommend page, and release tears the browser down. The search
 * button only shows a message.
 */
package com.prisavia.haoduo.mvp.comic;

import android.view.View;
import android.widget.FrameLayout;

import com.prisavia.haoduo.ui.activity.base.BaseMainActivity;
import com.beltetec.chromeweb.BrowserView;
import com.beltetec.chromeweb.x5web.X5BrowserView;
import com.tencent.smtt.sdk.WebView;

import lon.ei.acncb.R;

public class ActivityComicSearch  extends BaseMainActivity {

    protected BrowserView<WebView> webController;
    private FrameLayout webContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.comic_activity_search_web;
    }

    @Override
    protected void initViews() {

        webContainer = findViewById(R.id.fl_web);

        // The browser wrapper is built around the fl_web container, and init must run before
        // loadData calls getWebView.
        webController = new X5BrowserView(activity, webContainer);
        webController.init();
    }


    @Override
    protected View getTitleBarView() {
        return findViewById(R.id.ll_bg_title);
    }

    @Override
    protected void initListeners() {
        // Both views use this activity as their click listener; handleClick tells them apart by
        // view id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
    }


    @Override
    protected void handleClick(View view, int id) {
        if (id == R.id.iv_back) {
            onBackPressed();

        }else if (id == R.id.tv_search){
            showMessage("搜索");
        }
    }

    @Override
    protected void loadData() {
        // The base address comes from the stub.server system property, with a fixed default when
        // it is unset. The path and query select the recommend page. This line needs
        // webController, which initViews creates.
        webController.getWebView().loadUrl(System.getProperty("stub.server", "https://comic.example") + "/index.php?m=ComicV5x&a=recommend_page");

    }

    @Override
    protected void release() {
        // The null check covers release running when initViews never created the browser.
        if(webController!=null){
            webController.release();
        }
    }



}
