/*
 * A focusable menu popup from hd_pop_setting with four text entries, each using this class as its
 * click listener. onClick closes the popup, then uses the clicked view's id to pick the
 * ActivityNavigator screen: app settings, lock settings, feedback or about.
 */
package com.prisavia.haoduo.ui.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.prisavia.haoduo.ui.navigation.ActivityNavigator;

import lon.ei.acncb.R;

/**
 * 主页右上角的菜单：设置、锁屏设置、意见反馈、关于
 */
public class SettingPopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Kept so a click can open the next screen from this activity; the popup holds this reference
     * for as long as the popup itself is alive.
     */
    private Activity activity;

    public SettingPopWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.hd_pop_setting, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        // Each entry routes to onClick, so a new entry needs both a registration here and a
        // matching branch there.
        view.findViewById(R.id.tv_setting).setOnClickListener(this);
        view.findViewById(R.id.tv_lock_setting).setOnClickListener(this);
        view.findViewById(R.id.tv_feedback).setOnClickListener(this);
        view.findViewById(R.id.tv_about).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first for every id, so the menu is gone before the next screen opens; an id
        // with no branch just closes the menu.
        dismiss();
        int id = v.getId();
        if (id == R.id.tv_setting) {
            ActivityNavigator.openAppSetting(activity);
        } else if (id == R.id.tv_lock_setting) {
            ActivityNavigator.openLockSetting(activity);
        } else if (id == R.id.tv_feedback) {
            ActivityNavigator.openFeedback(activity);
        } else if (id == R.id.tv_about) {
            ActivityNavigator.openAboutUs(activity);
        }
    }
}
