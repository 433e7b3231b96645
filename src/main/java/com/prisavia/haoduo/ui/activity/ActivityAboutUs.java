/*
 * Shows the about screen: the title bar reads 关于, a label shows the app version from AppInfo after
 * the 当前版本v prefix, and three clickable views lead back, to the user agreement, or to an app
 * market page. Each of the three views routes to handleClick, which compares the view id against
 * each one in turn.
 */
package com.prisavia.haoduo.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prisavia.haoduo.format.AppInfo;
import com.prisavia.haoduo.ui.activity.base.BaseMainActivity;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.beltetec.library.ui.helper.MarketHelper;

import lon.ei.acncb.R;

/**
 * 关于
 */
public class ActivityAboutUs extends BaseMainActivity {

    private TextView versionText;

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_about_us;
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    protected void initViews() {
        TextView titleText = findViewById(R.id.tv_title);
        titleText.setText("关于");
        versionText = findViewById(R.id.tv_version_name);
        versionText.setText("当前版本v" + AppInfo.getVersionName());
    }


    @Override
    protected void initListeners() {

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_app_agreement).setOnClickListener(this);
        findViewById(R.id.tv_praise_app).setOnClickListener(this);
    }

    @Override
    protected void handleClick(View v, int id) {
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_app_agreement) {
            ActivityNavigator.openAgreement(activity);
        } else if (id == R.id.tv_praise_app) {
            // getPackageName() is this app's own package, so the market opens the listing for this
            // app.
            MarketHelper.openAppMarket(activity, getPackageName());
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void release() {

    }
}
