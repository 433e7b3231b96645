package comic.qingman.request.api;

import c.x;

import com.google.a.f_2;
import com.google.a.g;

import comic.qingman.request.auth.AppAuthInterceptor;

import e.a.a.h;
import e.n;

import java.util.concurrent.TimeUnit;

public class RetrofitFactory {

    private static x client;

    /**
     * Built once and shared by every instance createRetrofit returns, so all of them go through
     * AppAuthInterceptor.
     */
    public synchronized static x getClient() {
        if (client == null) {
            synchronized (RetrofitFactory.class) {
                if (client == null) {
                    client = new x.a_2()
                            .a(false)
                            .a(5, TimeUnit.MINUTES)
                            .b(5, TimeUnit.MINUTES)
                            .a(new AppAuthInterceptor())
                            .a();
                }
            }
        }
        return client;
    }

    private static f_2 gson;

    public synchronized static f_2 getGson() {
        if (gson == null) {
            synchronized (RetrofitFactory.class) {
                if (gson == null) {
                    gson = new g().a("yyyy-MM-dd'T'HH:mm:ssZ").b();
                }
            }
        }
        return gson;
    }

    /**
     * Each call builds a new instance for baseUrl, but all of them reuse the shared client and
     * f_2.
     */
    public static n createRetrofit(String baseUrl) {
        n retrofit = new n.a_2()
                .a(baseUrl)
                .a(h.a())
                .a(e.b.a.a_2.a(getGson()))
                .a(getClient())
                .a();
        return retrofit;
    }
}
