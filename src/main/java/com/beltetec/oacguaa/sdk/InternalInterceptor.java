/*
 * Package-private interceptor that keeps BaseInterceptor's behaviour for the given app name.
 */
package com.beltetec.oacguaa.sdk;

/***
 * 内部请求拦截器
 */

class InternalInterceptor extends BaseInterceptor {

    public InternalInterceptor(String app_name) {
        super(app_name);
    }

}
