package com.prisavia.haoduo.imageload;

import c.aa;
import c.ac;
import c.ad;

import com.bumptech.glide.i_2;

import java.io.IOException;
import java.io.InputStream;

/**
 * 定制 fetcher
 */

public class OkHttpStreamFetcher implements com.bumptech.glide.load.a.c_2<InputStream> {
    private final c.e_2.a_2 callFactory;
    private final com.bumptech.glide.load.c.d_2 glideUrl;
    private InputStream stream;
    private ad responseBody;
    /**
     * Volatile because c() may read it on another thread while fetchStream assigns it.
     */
    private volatile c.e_2 call;

    public OkHttpStreamFetcher(c.e_2.a_2 client, com.bumptech.glide.load.c.d_2 url) {
        callFactory = client;
        glideUrl = url;
    }

    @Override
    public InputStream a(i_2 priority) throws IOException {//用于提取图像数据
        return fetchStream(priority);
    }

    /**
     * 通过 okhttp 请求图片数据流
     */
    public InputStream fetchStream(i_2 priority) throws IOException {
        aa.a_2 requestBuilder = new aa.a_2().a(glideUrl.a());
        aa request = requestBuilder.d();

        call = callFactory.a(request);
        ac response = call.a();
        responseBody = response.g();
        if (!response.c()) {
            throw new IOException("Request failed with code: " + response.b());
        }

        long contentLength = responseBody.b();
        try{
            // If wrapping fails, the error is only printed and stream stays as it was, so this can
            // return null.
            stream = com.bumptech.glide.i.b_2.a(responseBody.c(), contentLength);
        }catch (Exception e){
            e.printStackTrace();
        }
        return stream;
    }

    /**
     * 清理/关闭一些资源
     */
    @Override
    public void a() {
        try {
            // A close failure on the stream is ignored so the response body below still gets
            // closed.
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
    public String b() {
        return glideUrl.c();
    }

    /**
     * 取消获取
     */
    @Override
    public void c() {
        // Reads the field once so a concurrent change can't make it null between the check and the
        // cancel.
        c.e_2 local = call;
        if (local != null) {
            local.b();
        }
    }
}
