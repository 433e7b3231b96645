package com.beltetec.library.ui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.beltetec.lib.util.ToastUtil;

/**
 * 打开应用市场中的应用详情页
 */
public class MarketUtils {

    public static void openMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Checks for a handler first, so the user sees a toast when no market app is installed
        // instead of only a stack trace.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtil.show(context, "没有找到应用市场");
            return;
        }
        BaseNavigator.startActivity(context, intent);
    }
}
