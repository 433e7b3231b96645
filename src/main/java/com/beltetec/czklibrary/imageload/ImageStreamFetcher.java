package com.beltetec.czklibrary.imageload;

import c.aa;
import c.ac;
import c.ad;
import c.e_2;

import com.bumptech.glide.i_2;
import com.bumptech.glide.load.a.c_2;
import com.bumptech.glide.load.c.d_2;

import java.io.IOException;
import java.io.InputStream;

/**
 * 通过 okhttp 获取图片数据流
 */
public class ImageStreamFetcher implements c_2<InputStream> {
    /**
     * Every request is created through this client, which is shared with the loader that built
     * this fetcher.
     */
    private final e_2.a_2 client;
    private final d_2 url;
    private InputStream stream;
    private ad responseBody;
    /**
     * This is volatile because c() may be called from a thread other than the one running
     * openStream.
     */
    private volatile e_2 call;

    public ImageStreamFetcher(e_2.a_2 client, d_2 url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public InputStream a(i_2 priority) throws IOException {
        return this.openStream(priority);
    }

    public InputStream openStream(i_2 priority) throws IOException{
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
                this.stream = com.bumptech.glide.i.b_2.a(this.responseBody.c(), contentLength);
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
        e_2 currentCall = this.call;
        if (currentCall != null) {
            currentCall.b();
        }

    }
}
