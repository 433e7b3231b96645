// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, which no registry serves. Only payV2.
// There is no Alipay client here: every payment answers unpaid (resultStatus 6001, cancelled by
// the user). Only a test may set resultStatus to another code; the order server still decides
// whether an order is paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
