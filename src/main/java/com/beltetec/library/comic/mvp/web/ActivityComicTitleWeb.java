/*
 * Shows the same full-screen web page with a title bar. It swaps in a layout with a back button
 * and a title view, and it displays each page title that the controller reports. The back button
 * goes through the inherited onBackPressed, which respects web history.
 */
package com.beltetec.library.comic.mvp.web;

import android.view.View;
import android.widget.TextView;

import com.beltetec.library.comic.R;

public class ActivityComicTitleWeb extends ActivityComicFullWeb{

    private TextView titleView;
    @Override
    public int getLayoutRes() {
        return R.layout.comic_activity_web_title;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        titleView = findViewById(R.id.tv_title_name);
    }

    @Override
    public void initViewListener(View rootView) {
        super.initViewListener(rootView);
        // The back button's clicks reach onViewClick with its id, and other ids fall through to
        // the parent class.
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onViewClick(View view, int resId) {
        if(resId == R.id.iv_back){
            onBackPressed();
        }else{
            super.onViewClick(view, resId);
        }
    }

    @Override
    public void onReceiveTitle(String title) {
        titleView.setText(title);
    }
}
