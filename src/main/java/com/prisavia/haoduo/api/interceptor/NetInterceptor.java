/*
 * Checks connectivity through NetworkMonitor before each request. When the device is offline, it
 * fails the call with an IOException carrying ErrorMessages.networkErrorText; otherwise it logs
 * the request URL and passes the request on unchanged.
 */
package com.prisavia.haoduo.api.interceptor;

import com.prisavia.haoduo.data.ErrorMessages;
import com.prisavia.haoduo.format.HdLog;
import com.beltetec.lib.net.NetworkMonitor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络检测拦截器 - 在请求前检查网络连接状态
 *
 */
public class NetInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (!isNetworkAvailable()) {
            // Because this is an IOException, a blocking execute() throws it to the caller and an
            // Observable emits it as an error.
            throw new IOException(ErrorMessages.networkErrorText);
        }

        Request request = chain.request();
        HdLog.logInfo("NetInterceptor", request.url().toString());
        return chain.proceed(request);
    }

    /**
     * 检查网络是否可用
     */
    private boolean isNetworkAvailable() {
        return NetworkMonitor.getInstance().isConnected();
    }
}
