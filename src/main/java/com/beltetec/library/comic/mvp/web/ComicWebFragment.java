/*
 * Embeds the same web page as a fragment. newInstance stores the uri in the fragment arguments,
 * initView creates the WebController inside the layout's root frame and always registers
 * ComicJsInterface, and doBusiness loads the stored uri. The WebStateListener callbacks switch the
 * loading and error overlays, and uiDestroy destroys the controller.
 */
package com.beltetec.library.comic.mvp.web;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.beltetec.chromeweb.BrowserView;
import com.beltetec.chromeweb.chrome.WebController;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.mvp.web.bridge.ComicJsInterface;
import com.beltetec.library.comic.ui.base.BaseComicFragment;
import com.beltetec.library.comic.view.DataErrorView;
import com.beltetec.library.comic.view.DataLoadingView;
import com.beltetec.library.ui.view.AbstractErrorView;

public class ComicWebFragment extends BaseComicFragment
        implements BrowserView.WebStateListener {

    protected WebController webController;

    protected DataErrorView errorView;
    protected DataLoadingView loadingView;
    private FrameLayout rootLayout;


    /**
     * The uri goes into the arguments bundle rather than a field, so it is still present when the
     * framework recreates the fragment.
     */
    public static ComicWebFragment newInstance(String uri) {
        ComicWebFragment webFragment=new ComicWebFragment();
        Bundle bundle=new Bundle();
        bundle.putString("uri",uri);
        webFragment.setArguments(bundle);
        return webFragment;
    }
    /**
     * Requires the fragment to have been built through newInstance, which is what sets these
     * arguments.
     */
    private String getUri(){
        return getArguments().getString("uri");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.comic_activity_web_full;
    }

    @Override
    public void initView(View rootView) {
        rootLayout = rootView.findViewById(R.id.fl_root);
        errorView = rootView.findViewById(R.id.error_view);
        errorView.setOnItemClickListener(
                new AbstractErrorView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AbstractErrorView view, int type,
                            View v) {
                        // Only error-view item type -1 reloads the page.
                        if (type == -1) {
                            webController.getWebView().reload();
                        }
                    }
                });
        loadingView = rootView.findViewById( R.id.loading_view);

        webController = new WebController(getActivity(), rootLayout);
        webController.setup();
        webController.setWebStateListener(this);


        // Unlike the activity, the fragment adds the bridge unconditionally, and it does so after
        // setup.
        ComicJsInterface comicJs = new ComicJsInterface(getActivity());
        webController.addJavascriptInterface(comicJs, comicJs.getUri());

    }

    @Override
    public void initViewListener(View rootView) {}

    @Override
    public void onViewClick(View view, int resId) {}

    @Override
    public void doBusiness() {
        webController.getWebView().loadUrl(getUri());
    }


    @Override
    public void uiDestroy() {
        // The null check covers teardown happening before initView has created the controller.
        if(webController!=null){
            webController.destroy();
        }

    }

    @Override
    public void onLoadingStart() {
        // Clearing the error overlay at load start lets a reload replace an earlier failure.
        errorView.hide();
        loadingView.show();
    }

    @Override
    public void onLoadingSuccess() {
        loadingView.hide();
    }

    @Override
    public void onLoadingError() {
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

}
