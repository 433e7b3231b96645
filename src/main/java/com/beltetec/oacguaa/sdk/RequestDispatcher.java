package com.beltetec.oacguaa.sdk;

import java.util.Map;

/**
 * 按请求码分发用户中心请求
 */
interface RequestDispatcher<T> {

    /**
     * @param message 请求码
     * @param map     参数
     * @param result  结果回调
     */
    void dispatch(int message, Map<Integer, String> map, T result);
}
