/*
 * OkHttp interceptor that forwards each request unchanged and returns the response as received.
 */
package oacg.com.adlib.core;

import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

/**
 * 直接放行请求的拦截器
 *
 */
public class PassThroughInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
