/*
 * Fetches one Glide URL over OkHttp and gives Glide the response body as a stream whose length is
 * checked against the Content-Length header. Glide calls loadData on a worker thread and cleanup
 * when it is done. It may call cancel from another thread to abort the request in flight.
 */
package com.prisavia.haoduo.imageload;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.bumptech.glide.Priority;

import java.io.IOException;
import java.io.InputStream;

/**
 * 定制 fetcher
 */

public class OkHttpStreamFetcher implements com.bumptech.glide.load.data.DataFetcher<InputStream> {
    private final okhttp3.Call.Factory callFactory;
    private final com.bumptech.glide.load.model.GlideUrl glideUrl;
    private InputStream stream;
    private ResponseBody responseBody;
    /**
     * Volatile because cancel() may read it on another thread while fetchStream assigns it.
     */
    private volatile okhttp3.Call call;

    public OkHttpStreamFetcher(okhttp3.Call.Factory client, com.bumptech.glide.load.model.GlideUrl url) {
        callFactory = client;
        glideUrl = url;
    }

    @Override
    public InputStream loadData(Priority priority) throws IOException {//用于提取图像数据
        return fetchStream(priority);
    }

    /**
     * 通过 okhttp 请求图片数据流
     */
    public InputStream fetchStream(Priority priority) throws IOException {
        // Only the URL string is used, and it builds a plain GET request.
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
        Request request = requestBuilder.build();

        // The call is stored before execute blocks, so cancel can reach it while the request runs.
        call = callFactory.newCall(request);
        Response response = call.execute();
        // The body is kept before the status check so that cleanup can close it even when a
        // failure code such as 404 throws below.
        responseBody = response.body();
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }

        long contentLength = responseBody.contentLength();
        try{
            // The wrapper fails the stream if fewer bytes arrive than the length header promised;
            // an unknown length of -1 turns that check off.
            stream = com.bumptech.glide.util.ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
        }catch (Exception e){
            e.printStackTrace();
        }
        return stream;
    }

    /**
     * 清理/关闭一些资源
     */
    @Override
    public void cleanup() {
        // A failure to close the stream is ignored so that the body close below still runs.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    /**
     * 返回唯一ID
     */
    @Override
    public String getId() {
        // The GlideUrl's cache key identifies this data in Glide's caches.
        return glideUrl.getCacheKey();
    }

    /**
     * 取消获取
     */
    @Override
    public void cancel() {
        // Reading the volatile field once means the null check and the cancel act on the same
        // call.
        okhttp3.Call local = call;
        if (local != null) {
            local.cancel();
        }
    }
}
