/*
 * Shows an about screen whose title is fixed and whose version line is filled from
 * AppInfo.getVersionName(), and leaves when the back icon is tapped; layout, view binding and
 * click handling come through the BaseMainActivity hooks overridden here.
 */
package com.beltetec.czklibrary.ui.acitivity;

import android.view.View;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.AppInfo;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;

public class ActivityAbout extends BaseMainActivity {
    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_about;
    }

    @Override
    protected void uiDestroy() {

    }

    @Override
    protected void findViews() {
        TextView tv_title=findViewById(R.id.tv_title);
        tv_title.setText(R.string.czk_about);
        TextView tv_version=findViewById(R.id.tv_version);
        // The version resource is a format pattern, and the version name is substituted into it.
        tv_version.setText(String.format(getString(R.string.czk_about_version), AppInfo.getVersionName()));

    }

    @Override
    protected void initComponents() {
        // Registers the activity itself as listener; onViewClick compares the id it gets with the
        // back icon's.
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view, int i) {
        if (i == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    protected void doBusiness() {

    }

}
