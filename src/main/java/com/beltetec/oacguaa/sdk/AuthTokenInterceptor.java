/*
 * Public interceptor that keeps BaseInterceptor's token, refresh and logging behaviour as is.
 */
package com.beltetec.oacguaa.sdk;

/***
 * token拦截器
 */

public class AuthTokenInterceptor extends BaseInterceptor {

    public AuthTokenInterceptor(String app_name) {
        super(app_name);
    }
}
