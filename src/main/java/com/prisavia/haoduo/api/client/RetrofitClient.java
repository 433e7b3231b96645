/*
 * Builds one OkHttpClient and one Retrofit instance and caches them for the request classes.
 * getOkHttpClient lazily creates the client with NetInterceptor and 5-second connect and read
 * timeouts. createRetrofit wraps that client with a Gson converter and an RxJava2 call adapter for
 * any base URL. getRetrofit builds and caches an instance for ApiConfig.apiBaseUrl on its first
 * call, so later changes to apiBaseUrl do not reach the cached instance.
 */
package com.prisavia.haoduo.api.client;

import com.prisavia.haoduo.api.ApiConfig;
import com.prisavia.haoduo.api.interceptor.NetInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 客户端 - 提供单例的 Retrofit 和 OkHttp 实例
 *
 */
public class RetrofitClient {
 
    /**
     * Filled by the first getRetrofit call and returned unchanged after that.
     */
    private static Retrofit retrofit;

    /**
     * Shared by every Retrofit built here, including uncached ones from createRetrofit, so all of
     * them go through the same interceptor and timeouts.
     */
    private static OkHttpClient okHttpClient;
 

    /**
     * 获取 OkHttpClient 实例 - 双重检查锁定
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (RetrofitClient.class) {
                if (okHttpClient == null) {
                    // As an application interceptor, NetInterceptor runs before any connection is
                    // opened, so an offline call fails at once with IOException.
                    okHttpClient = new OkHttpClient.Builder()
                            .addInterceptor(new NetInterceptor())
                            .connectTimeout(5, TimeUnit.SECONDS)
                            .readTimeout(5, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return okHttpClient;
    }

    /**
     * Builds a new Retrofit on each call without caching it, though it still reuses the single
     * OkHttpClient.
     */
    public static Retrofit createRetrofit(String url) {
        // Z writes and reads a numeric zone offset such as +0800. serializeNulls makes Gson write
        // null fields as JSON null when it serializes objects.
        String DATE_FORMAT  = "yyyy-MM-dd'T'HH:mm:ssZ";
        // 注册 Gson，配置日期格式
        Gson registerGson = new GsonBuilder()
                .setDateFormat(DATE_FORMAT)
                .serializeNulls()
                .create();
        return new Retrofit.Builder()
                .baseUrl(url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //增加返回值为Oservable<T>的支持
                .addConverterFactory(GsonConverterFactory.create(registerGson)) //增加返回值为Gson的支持(以实体类返回)
                .client(getOkHttpClient()) //设置网络请求的Client
                .build();
    }



    /**
     * 获取 Retrofit 实例 - 双重检查锁定
     */
    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {
                    // apiBaseUrl is read only at this moment.
                    retrofit = createRetrofit(ApiConfig.apiBaseUrl);
                }
            }
        }
        return retrofit;
    }

    /**
     * 同 getRetrofit()
     */
    public static Retrofit getRetrofitCompat() {
        // Returns the same cached instance as getRetrofit.
        return getRetrofit();
    }

    /**
     * 同 getRetrofit()
     */
    public static Retrofit getRetrofitDefault() {
        return getRetrofit();
    }

}
