/*
 * Lock-screen settings screen: four check boxes mirror flags read from LockPrefs, and each toggle
 * records analytics events and then saves or broadcasts the new value. Rows for the system lock,
 * message wake-up, help page and floating-window permission hand off to ActivitySetting helpers,
 * ActivityNavigator or a MIUI permission screen. initViews copies the saved flags into the boxes
 * before it attaches any listener, so restoring state does not run the save and report paths
 * again. Later user toggles flow through each listener into the matching set method.
 */
package com.beltetec.lock.ui.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.ui.activity.base.BaseMainActivity;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.beltetec.lock.control.LockController;
import com.beltetec.lock.ui.main.ActivitySetting;
import com.beltetec.lock.util.BusHelper;
import com.beltetec.lock.util.LockPrefs;

import lon.ei.acncb.R;

public class ActivityLockSetting extends BaseMainActivity {

    private CheckBox lockCheckBox;
    private CheckBox pullCheckBox;
    private CheckBox topTipCheckBox;
    private CheckBox musicCheckBox;
    private View miuiFloatView;

    @Override
    protected void preInit() {
        super.preInit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lock_activity_setting;
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("锁屏设置");

        lockCheckBox = findViewById(R.id.cb_set_lock);
        pullCheckBox = findViewById(R.id.cb_set_lock_pull);
        topTipCheckBox = findViewById(R.id.cb_set_lock_top_tip);
        musicCheckBox = findViewById(R.id.cb_set_lock_music);
        miuiFloatView = findViewById(R.id.ll_miui_float);
        // Runs before any listener is attached because setChecked fires OnCheckedChangeListener;
        // syncing afterwards would re-save every flag and send a report event for each box.
        syncCheckStates();
        // Unlike the other boxes, the lock toggle is not written to LockPrefs here;
        // startLockScreen reports it and broadcasts the state through LockController.
        lockCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                startLockScreen(isChecked);
            }
        });

        musicCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setLockMusic(isChecked);
            }
        });
        pullCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setLockPull(isChecked);
            }
        });
        topTipCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setLockTopTip(isChecked);
            }
        });
    }

    @Override
    protected void initListeners() {
        // Each row uses the activity as its click listener, and the clicked id is dispatched in
        // handleClick.
        findViewById(R.id.ll_lock_system).setOnClickListener(this);
        findViewById(R.id.ll_lock_msg).setOnClickListener(this);
        findViewById(R.id.ll_fast_read).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_lock_help).setOnClickListener(this);
        findViewById(R.id.ll_miui_float).setOnClickListener(this);
    }

    @Override
    protected void handleClick(View v, int id) {

        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.ll_lock_system) {
            closeSystemLockScreen();
        } else if (id == R.id.ll_lock_msg) {
            openMessageAwake();
        } else if (id == R.id.ll_fast_read) {
            setFastRearch();
        } else if (id == R.id.iv_lock_help) {
            openLockHelp();
        } else if (id == R.id.ll_miui_float) {
            // On MIUI the floating-window switch is reached through the MIUI permission editor; on
            // other systems ActivitySetting.requestAppWindowsDetail opens its own target instead.
            if (ActivitySetting.isMiui()) {
                openMiuiFloat();
            } else {
                ActivitySetting.requestAppWindowsDetail(context);
            }
        }
    }

    @Override
    protected void loadData() {

    }


    /**
     * Copies the four saved flags into the boxes; if a listener is already attached, each change
     * made here also runs the matching set method.
     */
    protected void syncCheckStates() {
        musicCheckBox.setChecked(LockPrefs.isMusicEnabled(context));
        topTipCheckBox.setChecked(LockPrefs.isTopItemEnabled(context));
        pullCheckBox.setChecked(LockPrefs.isTopPullEnabled(context));
        lockCheckBox.setChecked(LockPrefs.isLockEnabled(context));
    }

    @Override
    protected void release() {

    }

    /**
     * Both branches report under the same event key and differ only in the on/off label; the
     * broadcast then carries the new state with false as its second flag.
     */
    public void startLockScreen(boolean start) {
        if (start) {
            BaiduHelper.reportEvent(context, "turn_lockscreen_off", "开");
            recordEvent("锁屏开");
        } else {
            BaiduHelper.reportEvent(context, "turn_lockscreen_off", "关");
            recordEvent("锁屏关");
        }
        LockController.broadcastLockState(this, start, false);
    }

    public void closeSystemLockScreen() {
        ActivitySetting.closeSystemLock(context);
    }

    public void openMessageAwake() {
        ActivitySetting.openMessageAwake(context);

    }

    public void setFastRearch() {
    }

    public void openLockHelp() {
        // The help page base comes from the stub.server system property when it is set, else from
        // the built-in default, with the lock help path appended.
        ActivityNavigator.openTitleWeb(context, System.getProperty("stub.server", "http://help.example") + "/channel/lockhelp/");
    }

    public void openMiuiFloat() {
        OpenXiaomiWindows();
    }


    public void OpenXiaomiWindows() {
        try {
            // Explicit component of the MIUI security center permission editor, told which app to
            // show through the extra_pkgname extra. Where that activity does not exist,
            // startActivity throws ActivityNotFoundException and the catch absorbs it, so the tap
            // does nothing.
            Intent intent = new Intent(
                    "miui.intent.action.APP_PERM_EDITOR");
            intent.setComponent(new ComponentName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
            intent.putExtra("extra_pkgname",
                    getPackageName());
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void setLockMusic(boolean open) {
        if (open) {
            recordEvent("锁屏声效开");
            BaiduHelper.reportEvent(this, "open_lockscreen_sound_effect", "开");
        } else {
            recordEvent("锁屏声效关");
            BaiduHelper.reportEvent(this, "open_lockscreen_sound_effect", "关");
        }
        LockPrefs.setMusicEnabled(context, open);
    }

    public void setLockTopTip(boolean open) {
        if (open) {
            recordEvent("顶部小物件开");
            BaiduHelper.reportEvent(this, "open_drag_a_drag", "开");
        } else {
            recordEvent("顶部小物件关");
            BaiduHelper.reportEvent(this, "open_drag_a_drag", "关");
        }
        LockPrefs.setTopItemEnabled(this, open);
    }

    public void setLockPull(boolean open) {
        if (open) {
            recordEvent("下拉菜单开");
        } else {
            recordEvent("下拉菜单关");
        }
        // Saved before bus message 111 is sent, so a receiver that reads LockPrefs on that message
        // sees the new pull flag.
        LockPrefs.setTopPullEnabled(this, open);
        BusHelper.send(111, null);
    }


}
