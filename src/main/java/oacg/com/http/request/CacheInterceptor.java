package oacg.com.http.request;

import c.aa;
import c.ac;
import c.d_2;
import c.u;

import java.io.IOException;

/**
 * isCacheEnabled() picks the branch. The base class always returns true, so a subclass must
 * override it to reach the other path.
 */
public class CacheInterceptor implements u {

    @Override
    public ac intercept(u.a_2 chain) throws IOException {
        aa request = chain.a();
        boolean isNetConnected = isCacheEnabled();
        if (!isNetConnected) {//如果没有缓存
            request = request.e().a(d_2.b).d();
        }
        ac response = chain.a(request);
        if (isNetConnected) {
            //有缓存重新设置缓存时间
            String cacheControl = request.f().toString();
            // With the default getMaxAge() of 10, the second header value is "max-age=10".
            response = response.h()
                    .a("Cache-Control", cacheControl)
                    .a("Cache-Control", "max-age=" + getMaxAge())
                    .b("Pragma")
                    .a();
        } else {//没有缓存
            // With the default of 10 seconds, this writes "public, max-age=10".
            int maxAge = getMaxAge();
            response = response.h()
                    .a("Cache-Control", "public, max-age=" + maxAge)
                    .b("Pragma")
                    .a();
        }
        return response;
    }

    /**
     * 是否启用缓存
     */
    protected boolean isCacheEnabled() {
        return true;
    }

    /**
     * 设置响应缓存
     *
     * @return seconds
     */
    protected int getMaxAge() {
        return 10;
    }
}
