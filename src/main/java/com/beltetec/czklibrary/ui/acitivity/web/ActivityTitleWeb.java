/*
 * Variant of the full-screen web activity with a title bar: it uses a layout that adds a title
 * text and a back icon, shows the page title reported by the browser, and closes when the back
 * icon is tapped.
 */
package com.beltetec.czklibrary.ui.acitivity.web;

import android.view.View;
import android.widget.TextView;

import com.beltetec.czklibrary.R;

public class ActivityTitleWeb extends ActivityFullWeb {
    private TextView titleView;

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_title_web;
    }

    @Override
    protected void findViews() {
        super.findViews();
        titleView = findViewById(R.id.tv_title);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Tapping the back icon finishes the activity even when the page has history, unlike the
        // system back key.
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v, int id) {
        if (id == R.id.iv_back) {
            finish();
        } else {
            super.onViewClick(v, id);
        }
    }

    @Override
    public void onReceiveTitle(String title) {
        super.onReceiveTitle(title);
        // titleView is found in findViews, which the base onCreate runs before the browser that
        // sends this callback is created.
        titleView.setText(title);
    }
}
