package com.beltetec.oacguaa.listener;

import java.util.Map;

/**
 * 用户中心请求结果回调，doRequest 的结果在主线程回到这里
 */
public interface OnSubResultListener {

    /**
     * @param map    请求时传入的参数
     * @param result 请求结果
     */
    void onSucceed(Map<Integer, String> map, Object result);

    void onError(Throwable throwable);
}
