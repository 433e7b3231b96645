package com.beltetec.library.ui.apk;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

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
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // API 24+ refuses a file Uri, so the installer reads the apk through the app's FileProvider
            intent.setDataAndType(FileProvider.getUriForFile(context,
                    context.getPackageName() + ".adlib.fileprovider", file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // no installer, or a file outside the FileProvider's folders
            e.printStackTrace();
        }
    }
}
