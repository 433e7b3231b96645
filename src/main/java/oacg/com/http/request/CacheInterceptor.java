package oacg.com.http.request;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.CacheControl;
import okhttp3.Interceptor;

import java.io.IOException;

public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        boolean isNetConnected = isCacheEnabled();
        if (!isNetConnected) {//如果没有缓存
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        Response response = chain.proceed(request);
        if (isNetConnected) {
            //有缓存重新设置缓存时间
            String cacheControl = request.cacheControl().toString();
            // header() replaces any value already set under that name, so the second call wins. By
            // default the response carries max-age=10.
            response = response.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .header("Cache-Control", "max-age=" + getMaxAge())
                    .removeHeader("Pragma")
                    .build();
        } else {//没有缓存
            // Only reached when a subclass makes isCacheEnabled return false.
            int maxAge = getMaxAge();
            response = response.newBuilder()
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .removeHeader("Pragma")
                    .build();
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
