package com.beltetec.czklibrary.d.b;

import okhttp3.OkHttpClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.beltetec.czklibrary.d.a.CzkAuthInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

public class RetrofitFactory {
    private static Gson gson;
    private static x httpClient;

    /**
     * One client is shared by every Retrofit instance, so the auth interceptor and the five-minute
     * timeouts apply to all calls.
     */
    public static synchronized x getHttpClient() {
        if (httpClient == null) {
            synchronized (RetrofitFactory.class) {
                if(httpClient == null) {
                    httpClient = new x.a_2()
                            .a(false)
                            .a(5L, TimeUnit.MINUTES)
                            .b(5L, TimeUnit.MINUTES)
                            .a(new CzkAuthInterceptor())
                            .a();
                }
            }
        }
        return httpClient;
    }

    public static synchronized Gson getGsonConverter() {
        if (gson == null) {
            synchronized (RetrofitFactory.class) {
                if(gson == null) {
                    // Pattern Z reads and writes the zone as a numeric offset without a colon,
                    // such as +0800.
                    gson = new g().a("yyyy-MM-dd'T'HH:mm:ssZ").b();
                }
            }
        }
        return gson;
    }




    /**
     * Each call builds a new Retrofit instance, but all of them share the same client and Gson
     * instance.
     */
    public static n buildRetrofit(String domain) {

        return new n.a_2()
                .a(domain)
                .a(h.a())
                .a(retrofit2.converter.gson.GsonConverterFactory.a(getGsonConverter()))
                .a(getHttpClient())
                .a();
    }
}
