/*
 * Plain mutable holder describing one installed app for the lock screen's shortcuts: icon, label,
 * package name, version name and code, and an Intent. Setters store values as given with no
 * checks, so each field stays null, or 0 for versionCode, until it is set.
 */
package com.beltetec.lock.data;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * 锁屏快捷方式：一个已安装的应用
 */
public class ShortcutData {
    private Drawable appIcon;
    private String appLabel;
    private String packageName;
    private String versionName;
    private int versionCode;
    private Intent intent;

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
