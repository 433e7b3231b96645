// Stand-in for the iapppay SDK's com.iapppay.sdk.main.IAppPay, which no registry serves. Only init
// and startPay. There is no iapppay service here: every payment answers unpaid (resultCode 2,
// cancelled). Only a test may set resultCode to another code; the order server still decides
// whether an order is paid.
package com.iapppay.sdk.main;

import android.app.Activity;

import com.iapppay.interfaces.callback.IPayResultCallback;

public class IAppPay {
    public static int resultCode = 2;

    public static void init(Activity activity, int screenType, String appId) {
    }

    public static void startPay(Activity activity, String transData, IPayResultCallback callback) {
        callback.onPayResult(resultCode, "", "");
    }
}
