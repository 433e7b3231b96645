package com.beltetec.library.ui.apk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 打开系统安装界面安装 apk
 */
public class ApkInstaller {

    public static void install(File file, Context context) {
        if (file == null || context == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // no installer, or a file Uri refused on API 24+ (no FileProvider is declared for it)
            e.printStackTrace();
        }
    }
}
