/*
 * Passes straight to MarketUtils.openMarket, which shows a toast instead when no market app can
 * open the page.
 */
package com.beltetec.library.ui.helper;

import android.content.Context;

import com.beltetec.library.ui.util.MarketUtils;

/**
 * 打开应用市场中的应用详情页
 */
public class MarketHelper {

    public static void openAppMarket(Context context, String packageName) {
        MarketUtils.openMarket(context, packageName);
    }
}
