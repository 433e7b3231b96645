/*
 * Adds a bearer token to every outgoing OkHttp request, and by default a Connection: close header.
 * The token comes from the UaaCenter that OacgUaaManage holds under this interceptor's app name.
 * Successful responses pass straight through. An error body is parsed into CbErrorData, and only
 * the invalid_token or unauthorized errors lead to a token refresh and one retry with the new
 * token. Other failures leave the chain as RequestCodeException or RequestErrorException, both
 * IOExceptions.
 */
package com.beltetec.oacguaa.sdk;

import android.util.Log;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import com.beltetec.oacguaa.cbdata.CbErrorData;

import java.io.IOException;

/***
 * 内部interceptor
 */
class BaseInterceptor implements Interceptor {

    /**
     * Key into OacgUaaManage's center map; it must match an app name loaded from configuration for
     * getUaaCenter to find a center.
     */
    private String app_name;

    public BaseInterceptor(String app_name) {
        this.app_name = app_name;
    }

    /**
     * Subclasses can override these hooks; logging, connection closing and the network check all
     * default to on or true here.
     */
    protected boolean logEnable() {
        return true;
    }

    /**
     * 是否关闭连接
     */
    protected boolean closeEnable() {
        return true;
    }

    protected void LogMsg(String msg) {
        if (logEnable()) {
            Log.i("Interceptor_log", msg);
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Checked before the chain is touched, so an offline device fails at once with code 24.
        if (!isNetConnected()) {
            throw new RequestCodeException(24, getNetDisMsg());
        }
        Request request = chain.request();

        if (logEnable()) {
            Log.i("Interceptor_url", request.url().toString());
        }

        //获取 token
        String clientToken = getClientToken();
        if (logEnable()) {
            Log.i("Interceptor_token", "token length: " + (clientToken == null ? 0 : clientToken.length()));
        }
        //去除旧值
        Request.Builder newRequestBuilder = request.newBuilder().removeHeader("Authorization")
                .addHeader("Authorization", "bearer " + getClientToken());
        if (closeEnable()) {
            newRequestBuilder.removeHeader("Connection")
                    .addHeader("Connection", "close");
        }

        Request newRequest = newRequestBuilder.build();

        Response originalResponse = chain.proceed(newRequest);
        if (originalResponse.isSuccessful()) {
            LogMsg("请求成功");
            return originalResponse;
        }
        //获取数据请求出错了

        String errorBodyStr = originalResponse.body().string();
        if (logEnable()) {
            Log.i("Interceptor_error", errorBodyStr);
        }

        // A null result means the body could not be parsed as error data, which is reported as
        // code 35.
        CbErrorData cbErrorData = CbErrorData.parseJsonData(errorBodyStr);
        if (cbErrorData == null) {
            //本地数据解析异常
            throw new RequestCodeException(35, getDataErrorMsg());
        }
        LogMsg("获取到错误信息：" + cbErrorData.toString());
        //无效token
        if (!TokenErrorChecker.isTokenInvalid(cbErrorData)) {
            //非授权 token
            throw new RequestErrorException(cbErrorData);
        }
        LogMsg("token失效或者未授权：");
        // refreshToken renews the user token when logged in and otherwise fetches a new client
        // token; false means no new token was obtained.
        if (!getUaaCenter().refreshToken()) {//授权问题
            LogMsg("token刷新失败，未授权");

            throw new RequestCodeException(2, getDataErrorMsg());
        }

        LogMsg("token刷新成功，并重新请求");
        //用刷新后的token重新请求
        Request newRequest2 = newRequestBuilder
                .removeHeader("Authorization")
                .addHeader("Authorization", "bearer " + getClientToken())
                .build();
        return chain.proceed(newRequest2);
    }


    /**
     * Returns the user token when logged in, else the stored client token, else a newly fetched
     * one; it throws IOException when none can be had.
     */
    public String getClientToken() throws IOException {
        return getUaaCenter().getTokenWithRefresh();
    }

    public boolean isNetConnected() {
        return true;
    }

    public String getNetDisMsg() {
        return "请连接网络后重试！";
    }

    public String getDataErrorMsg() {
        return "数据请求失败,请检查网路是否连接正常!";
    }

    public UaaCenter getUaaCenter() {
        return OacgUaaManage.get().getUaaCenter(app_name);
    }
}
