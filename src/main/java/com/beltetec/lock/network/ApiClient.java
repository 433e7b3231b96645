/*
 * Network access for the lock image list: one shared OkHttpClient, a blocking requestPicArray that
 * fetches and parses one page, and fetchPicArray, which wraps that call in an RxJava Observable.
 * LockImageLoader reuses both the client and requestPicArray from its own thread.
 */
package com.beltetec.lock.network;

import com.beltetec.lock.data.cbdata.CbPicArraData;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 锁屏图片接口
 */
public class ApiClient {

    private static OkHttpClient httpClient;

    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            // Built once and reused, so every request shares one connection pool; connecting times
            // out after 10 s and reading after 30 s.
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    /**
     * 获取一页锁屏图片，在 io 线程请求，结果回到主线程；没有数据时是空列表
     */
    public static Observable<List<CbPicArraData.DataBean.PicArrBean>> fetchPicArray(final int page) {
        return Observable.create(new ObservableOnSubscribe<List<CbPicArraData.DataBean.PicArrBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CbPicArraData.DataBean.PicArrBean>> e) throws IOException {
                // An IOException thrown here reaches the subscriber's onError; the request runs on
                // an io thread and results arrive on the main thread.
                e.onNext(requestPicArray(page));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 同步请求一页锁屏图片
     */
    public static List<CbPicArraData.DataBean.PicArrBean> requestPicArray(int page) throws IOException {
        // Blocking call that must run off the main thread, since Android forbids network access on
        // it.
        Request request = new Request.Builder().url(UrlConfig.getPicArrayUrl(page)).get().build();
        Response response = getHttpClient().newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("锁屏图片获取失败：" + response.code());
            }
            // string() reads the whole body into memory before Gson parses it.
            CbPicArraData data = new Gson().fromJson(response.body().string(), CbPicArraData.class);
            // Any missing level of the JSON yields a new empty list rather than null, so callers
            // can call isEmpty directly.
            if (data == null || data.getData() == null || data.getData().getPic_arr() == null) {
                return new ArrayList<>();
            }
            return data.getData().getPic_arr();
        } finally {
            // Closing in finally releases the connection even when the status check throws.
            response.close();
        }
    }
}
