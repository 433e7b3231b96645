package com.beltetec.oacguaa.sdk;

import android.util.Log;

import c.aa;
import c.ac;
import c.u;

import com.beltetec.oacguaa.cbdata.CbErrorData;

import java.io.IOException;

/***
 * 内部interceptor
 */
class BaseInterceptor implements u {

    private String app_name;

    public BaseInterceptor(String app_name) {
        this.app_name = app_name;
    }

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
    public ac intercept(u.a_2 chain) throws IOException {
        if (!isNetConnected()) {
            throw new RequestCodeException(24, getNetDisMsg());
        }
        aa request = chain.a();

        if (logEnable()) {
            Log.i("Interceptor_url", request.a().toString());
        }

        //获取 token
        String clientToken = getClientToken();
        if (logEnable()) {
            Log.i("Interceptor_token", "token length: " + (clientToken == null ? 0 : clientToken.length()));
        }
        //去除旧值
        aa.a_2 newRequestBuilder = request.e().b("Authorization")
                .b("Authorization", "bearer " + getClientToken());
        // Asks for the connection to be closed after each response unless a subclass turns this
        // off.
        if (closeEnable()) {
            newRequestBuilder.b("Connection")
                    .b("Connection", "close");
        }

        aa newRequest = newRequestBuilder.d();

        ac originalResponse = chain.a(newRequest);
        if (originalResponse.c()) {
            LogMsg("请求成功");
            return originalResponse;
        }
        //获取数据请求出错了

        String errorBodyStr = originalResponse.g().f();
        if (logEnable()) {
            Log.i("Interceptor_error", errorBodyStr);
        }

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
        // The refresh runs on the request thread and only one retry is made. The retried response
        // is returned whatever its status.
        if (!getUaaCenter().refreshToken()) {//授权问题
            LogMsg("token刷新失败，未授权");

            throw new RequestCodeException(2, getDataErrorMsg());
        }

        LogMsg("token刷新成功，并重新请求");
        //用刷新后的token重新请求
        aa newRequest2 = newRequestBuilder
                .b("Authorization")
                .b("Authorization", "bearer " + getClientToken())
                .d();
        return chain.a(newRequest2);
    }


    /**
     * May go to the network for a client token when none is stored locally.
     */
    public String getClientToken() throws IOException {
        return getUaaCenter().getTokenWithRefresh();
    }

    /**
     * Subclasses override this to report connectivity; the base always reports connected.
     */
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
