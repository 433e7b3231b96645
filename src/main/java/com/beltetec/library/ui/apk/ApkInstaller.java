package com.beltetec.library.ui.apk;

import android.content.Context;

import java.io.File;

import oacg.com.adlib.service.AppInstallReceiver;

/**
 * 打开系统安装界面安装 apk
 */
public class ApkInstaller {

    /**
     * The same install as the ad library's: a FileProvider Uri (API 24+ refuses a file Uri).
     */
    public static void install(File file, Context context) {
        if (file == null) {
            return;
        }
        AppInstallReceiver.installApk(context, file.getPath());
    }
}
