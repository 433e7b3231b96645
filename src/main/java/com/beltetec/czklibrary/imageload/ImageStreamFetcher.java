package com.beltetec.czklibrary.imageload;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Call;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;

/**
 * 通过 okhttp 获取图片数据流
 */
public class ImageStreamFetcher implements DataFetcher<InputStream> {
    /**
     * Every request is created through this client, which is shared with the loader that built
     * this fetcher.
     */
    private final Call.Factory client;
    private final GlideUrl url;
    private InputStream stream;
    private ad responseBody;
    /**
     * This is volatile because c() may be called from a thread other than the one running
     * openStream.
     */
    private volatile Call call;

    public ImageStreamFetcher(Call.Factory client, GlideUrl url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public InputStream a(Priority priority) throws IOException {
        return this.openStream(priority);
    }

    public InputStream openStream(Priority priority) throws IOException{
        aa request = new aa.a_2()
                .a(url.a())
                .d();
        this.call = this.client.a(request);
        ac response = this.call.a();
        // The body is kept before the status check, so a() can close it even after the failure
        // below.
        this.responseBody = response.g();
        // A response that is not successful throws, and the message carries the status code.
        if (!response.c()) {
            throw new IOException("Request failed with code: " + response.b());
        }else{
            long contentLength = this.responseBody.b();

            try {
                this.stream = com.bumptech.glide.util.ContentLengthInputStream.a(this.responseBody.c(), contentLength);
            }catch (Exception e){
                e.printStackTrace();
            }
            return this.stream;
        }
    }

    @Override
    public void a() {
        try {
            if (this.stream != null) {
                this.stream.close();
            }
        } catch (IOException ignored) {
        }

        if (this.responseBody != null) {
            this.responseBody.close();
        }

    }

    @Override
    public String b() {
        return this.url.c();
    }

    @Override
    public void c() {
        // Reading the field once keeps the null check and the call on the same object.
        Call currentCall = this.call;
        if (currentCall != null) {
            currentCall.b();
        }

    }
}
