/*
 * Builds and caches the Retrofit clients the SDK uses. One process-wide AuthApi runs on a plain
 * OkHttpClient, while each factory instance has a UserApi whose client adds an InternalInterceptor
 * built from the factory's app name. Both use the same base URL, taken from the stub.server system
 * property when set, the same 5-second connect and read timeouts, and one shared Gson. Static
 * members are created once under the class lock; instance members are created on their first call.
 */
package com.beltetec.oacguaa.sdk;

import okhttp3.OkHttpClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

/**
 * api接口工厂，生成相应的接口{@link AuthApi}、{@link UserApi}
 */
class ApiClientFactory {
    //授权接口
    private static AuthApi authService;
    //http请求客户端
    private static OkHttpClient httpClient;
    //用户相关接口
    private UserApi apiService;
    //应用名
    private String appName;

    //用户相关接口的http请求客户端（带拦截器）
    private OkHttpClient interceptedClient;

    /**
     * The app name is only passed to the interceptor, so one factory serves exactly one app.
     */
    public ApiClientFactory(String appName) {
        this.appName = appName;
    }

    //http请求客户端
    private static synchronized OkHttpClient getHttpClient() {
        // The client is built at most once and reused by the AuthApi for all apps.
        if (httpClient == null) {
            synchronized (ApiClientFactory.class) {
                if (httpClient == null) {
                    httpClient = new OkHttpClient.Builder()
                            .connectTimeout(5, TimeUnit.SECONDS)
                            .readTimeout(5, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return httpClient;
    }

    //======================================授权接口===========================================

    private static final String baseUrl = System.getProperty("stub.server", "https://api.example");

    //授权接口
    public static synchronized AuthApi getAuthService() {
        if (authService == null) {
            synchronized (ApiClientFactory.class) {
                if (authService == null) {
                    // No call adapter is added, so AuthApi methods are limited to returning
                    // Retrofit Call objects, which AccountService executes synchronously.
                    authService = new Retrofit.Builder().baseUrl(baseUrl)
                            .client(getHttpClient())
                            .addConverterFactory(GsonConverterFactory.create(getGson()))
                            .build()
                            .create(AuthApi.class);
                }
            }
        }
        return authService;
    }

    //===========================================================================================

    //======================================用户相关接口===========================================

    /**
     * 带拦截器的http请求客户端，用户相关接口使用
     */
    private OkHttpClient buildInterceptedClient() {
        // Kept per instance because its interceptor is tied to this factory's app name; the static
        // client has no interceptor.
        if (interceptedClient == null) {
            interceptedClient = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .addInterceptor(new InternalInterceptor(appName))
                    .build();
        }
        return interceptedClient;
    }

    //用户相关接口
    public UserApi getApiService() {
        if (apiService == null) {
            // Adds the RxJava2 call adapter, so UserApi methods may return Observables as well as
            // the Call objects AccountService uses.
            apiService = new Retrofit.Builder().baseUrl(baseUrl)
                    .client(buildInterceptedClient())
                    .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(getGson()))
                    .build()
                    .create(UserApi.class);
        }
        return apiService;
    }

    private static Gson gson;

    public static synchronized Gson getGson() {
        if (gson == null) {
            synchronized (ApiClientFactory.class) {
                if (gson == null) {
                    // Both Retrofit instances share this Gson, so dates are parsed and written
                    // with this single pattern whichever API the response comes from.
                    gson = new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                            .create();
                }
            }

        }
        return gson;
    }
}
