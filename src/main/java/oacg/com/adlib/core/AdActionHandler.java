/*
 * Turns an ad tap into an action. The ad type chooses between downloading the ad URL and opening
 * it by target. The target then chooses the URL opener or one of two in-app web screens. Downloads
 * first check for storage write permission.
 */
package oacg.com.adlib.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import oacg.com.adlib.h5.GameFullWebUi;
import oacg.com.adlib.h5.GameTitleWebUi;
import oacg.com.adlib.service.DownLoadIntentService;
import oacg.com.adlib.util.BaseAction;
import oacg.com.adlib.util.PermissionUtils;
import oacg.com.adlib.util.UrlOpener;

public class AdActionHandler extends BaseAction {

    public static void openAd(Context context, AdData data) {
        if (data == null) {
            return;
        }
        // Types 1 and 3 download, and types 2 and 4 open by target; any other type does nothing.
        switch (data.getType()) {
            case 1:
                startDownload(context, data.getUrl(), -1);
                break;
            case 2:
                openAdByTarget(context, data);
                break;
            case 3:
                startDownload(context, data.getUrl(), -1);
                break;
            case 4:
                openAdByTarget(context, data);
                break;
        }

    }

    public static void openAdByTarget(Context context, AdData data) {
        if (data == null) {
            return;
        }
        // Target 0 goes to UrlOpener, 1 to the titled web screen and 2 to the full web screen;
        // other targets are ignored.
        switch (data.getTarget()) {
            case 0:
                UrlOpener.open(context, data.getUrl());
                break;
            case 1:
                openTitleWeb(context, data.getUrl());
                break;
            case 2:
                openFullWeb(context, data.getUrl());
                break;
        }
    }


    public static void openFullWeb(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, GameFullWebUi.class);
            // Both web screens receive the address under the extra key "uri", and an empty URL
            // opens nothing.
            intent.putExtra("uri", url);
            startActivity(context, intent);
        }
    }

    public static void openTitleWeb(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, GameTitleWebUi.class);
            intent.putExtra("uri", url);
            startActivity(context, intent);
        }
    }

    public static void startDownload(Context context, String url, long fromId) {
        if (PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            DownLoadIntentService.start(context, url);
        } else {
            // Without the permission nothing is downloaded: the user sees a toast, and a
            // permission request with code 120 is made only when the context is an Activity.
            Toast.makeText(context, "读写权限暂不可用,请授权后重试", Toast.LENGTH_SHORT).show();
            if (context instanceof Activity) {
                PermissionUtils.requestPermission((Activity) context, 120, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        }
    }


}
