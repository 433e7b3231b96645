package oacg.com.adlib.core;

import c.ac;
import c.u;

import java.io.IOException;

/**
 * 直接放行请求的拦截器
 *
 */
public class PassThroughInterceptor implements u {
    /**
     * Hands the chain's request on unchanged and adds no behaviour of its own.
     */
    @Override
    public ac intercept(u.a_2 chain) throws IOException {
        return chain.a(chain.a());
    }
}
