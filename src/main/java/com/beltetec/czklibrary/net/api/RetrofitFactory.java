/*
 * Builds Retrofit instances for a given base domain. They share one lazily created HTTP client and
 * one Gson instance, so every service gets the same auth interceptor, timeouts and date format.
 */
package com.beltetec.czklibrary.net.api;

import okhttp3.OkHttpClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.beltetec.czklibrary.net.auth.CzkAuthInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

public class RetrofitFactory {
    private static Gson gson;
    private static OkHttpClient httpClient;

    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            synchronized (RetrofitFactory.class) {
                if(httpClient == null) {
                    // Connect and read timeouts are five minutes, and automatic retry after
                    // connection failure is off. Every request passes through the auth
                    // interceptor.
                    httpClient = new OkHttpClient.Builder()
                            .retryOnConnectionFailure(false)
                            .connectTimeout(5L, TimeUnit.MINUTES)
                            .readTimeout(5L, TimeUnit.MINUTES)
                            .addInterceptor(new CzkAuthInterceptor())
                            .build();
                }
            }
        }
        return httpClient;
    }

    public static synchronized Gson getGsonConverter() {
        if (gson == null) {
            synchronized (RetrofitFactory.class) {
                if(gson == null) {
                    // Dates are parsed and written as ISO-like timestamps with a numeric zone
                    // offset, for example 2020-01-02T03:04:05+0800.
                    gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                }
            }
        }
        return gson;
    }




    /**
     * Each call returns a new Retrofit. Retrofit rejects a base URL whose path does not end in
     * "/", so the domain must be given in that form.
     */
    public static Retrofit buildRetrofit(String domain) {

        return new Retrofit.Builder()
                .baseUrl(domain)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(getGsonConverter()))
                .client(getHttpClient())
                .build();
    }
}
