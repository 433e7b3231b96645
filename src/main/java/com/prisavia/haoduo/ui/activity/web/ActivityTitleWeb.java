/*
 * Variant of the full web page with a title bar. It shows the page title in tv_title, and its back
 * button closes the activity without stepping through web history.
 */
package com.prisavia.haoduo.ui.activity.web;

import android.view.View;
import android.widget.TextView;

import lon.ei.acncb.R;

public class ActivityTitleWeb extends ActivityFullWeb {

  @Override
  protected int getLayoutId() {
    return R.layout.new_activity_title_web;
  }

  private TextView titleView;

  @Override
  protected void initViews() {
    super.initViews();
    titleView = findViewById(R.id.tv_title);
  }

  @Override
  protected void initListeners() {
    super.initListeners();
    findViewById(R.id.iv_back).setOnClickListener(this);
  }

  @Override
  protected void handleClick(View v, int id) {
    if (id == R.id.iv_back) {
      // Unlike the system back key, which walks web history first, the title-bar back button
      // finishes at once.
      finish();
    } else {
      super.handleClick(v, id);
    }
  }

  @Override
  public void onReceiveTitle(String title) {
    super.onReceiveTitle(title);
    // titleView is set in initViews, which runs before the browser is created, so it is ready when
    // titles arrive.
    titleView.setText(title);
  }
}
