package oacg.com.adlib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

import oacg.com.adlib.util.AdPreferences;
import oacg.com.adlib.util.BaseAction;

/**
 * 安装下载的apk；应用装好后（PACKAGE_ADDED）删除对应的安装包
 */
public class AppInstallReceiver extends BroadcastReceiver {

    private static final String PREFS = "ad_install_apk";

    /**
     * 文件通过FileProvider（授权名：包名 + ".adlib.fileprovider"）交给安装界面
     */
    public static void installApk(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        if (info != null) {
            new AdPreferences(context, PREFS).putString(info.packageName, path);
        }
        Uri uri = FileProvider.getUriForFile(context,
                context.getPackageName() + ".adlib.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        BaseAction.startActivity(context, intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        AdPreferences prefs = new AdPreferences(context, PREFS);
        String path = prefs.getString(packageName, null);
        if (path != null) {
            new File(path).delete();
            prefs.remove(packageName);
        }
    }
}
