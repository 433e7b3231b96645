/*
 * Maps server error identifiers and exceptions to the integer codes used by the callbacks. It also
 * turns a code back into an exception that carries the matching tip from UserCallBackTips. The
 * identifier table is filled lazily on the first string lookup.
 */
package com.beltetec.oacguaa.callback;

import com.beltetec.oacguaa.sdk.RequestCodeException;
import com.beltetec.oacguaa.sdk.RequestErrorException;

import java.util.HashMap;
import java.util.Map;

public class UserCallBackErrorCode {
    private static Map<String, Integer> mErrorCodeMap = new HashMap<>();

    /**
     * 把返回的错误标识 转成对应的状态码
     */
    public static int getErrCode(String errorCode) {
        if (mErrorCodeMap == null || mErrorCodeMap.size() < 1) {
            init();
        }
        // Unknown or null identifiers give 23. Code 23 has no entry in UserCallBackTips, so its
        // tip falls back to that class's default. For example, "invalid_password" gives 8.
        return mErrorCodeMap.containsKey(errorCode) ? mErrorCodeMap.get(errorCode) : 23;
    }

    public static int getErrCode(Throwable thr) {
        if (thr instanceof RequestCodeException) {
            return ((RequestCodeException) thr).getCode();
        } else if (thr instanceof RequestErrorException) {
            return ((RequestErrorException) thr).getCode();
        } else {
            // Any other throwable, including null, gives 35, which UserCallBackTips maps to its
            // network-failure tip.
            return 35;
        }
    }

    public static Throwable getErrThrowable(int errorCode) {
        String tip = UserCallBackTips.getCodeTip(errorCode);
        return new RequestCodeException(errorCode, tip);
    }

    /**
     * Codes 10 to 15 are not used. Each key here has a tip under the same number in
     * UserCallBackTips.
     */
    private static void init() {
        mErrorCodeMap.put("invalid_token", 1);
        mErrorCodeMap.put("unauthorized", 2);
        mErrorCodeMap.put("account_already_exists", 3);
        mErrorCodeMap.put("account_not_exists", 4);
        mErrorCodeMap.put("authentication_failed", 5);
        mErrorCodeMap.put("invalid_account", 6);
        mErrorCodeMap.put("invalid_openid", 7);
        mErrorCodeMap.put("invalid_password", 8);
        mErrorCodeMap.put("not_support_account_type", 9);
        mErrorCodeMap.put("upload_file_large", 16);
        mErrorCodeMap.put("user_not_found", 17);
        mErrorCodeMap.put("user_error", 18);
        mErrorCodeMap.put("account_error", 19);
        mErrorCodeMap.put("verify_error", 20);
        mErrorCodeMap.put("invalid_operation", 21);
        mErrorCodeMap.put("access_denied", 22);
    }

}
