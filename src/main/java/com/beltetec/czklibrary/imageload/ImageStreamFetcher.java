/*
 * Fetches one image's bytes over HTTP for Glide. loadData runs a blocking OkHttp call, rejects a
 * non-success response with an IOException, and returns the body stream wrapped with its content
 * length. The call, body and stream are kept in fields so that cancel can abort from another
 * thread and cleanup can close them afterwards.
 */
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
    private final Call.Factory client;
    private final GlideUrl url;
    private InputStream stream;
    private ResponseBody responseBody;
    /**
     * This is volatile because cancel() may be called from a thread other than the one running
     * openStream.
     */
    private volatile Call call;

    public ImageStreamFetcher(Call.Factory client, GlideUrl url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public InputStream loadData(Priority priority) throws IOException {
        return this.openStream(priority);
    }

    public InputStream openStream(Priority priority) throws IOException{
        // The request is a GET built from the URL string alone.
        Request request = new Request.Builder()
                .url(url.toStringUrl())
                .build();
        this.call = this.client.newCall(request);
        // execute blocks the calling thread until the response arrives or the client's timeouts
        // fail it with an IOException.
        Response response = this.call.execute();
        // The body is kept before the status check, so cleanup() can close it even after the failure
        // below.
        this.responseBody = response.body();
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }else{
            // The length comes from the response headers; OkHttp returns -1 when it is unknown.
            long contentLength = this.responseBody.contentLength();

            try {
                this.stream = com.bumptech.glide.util.ContentLengthInputStream.obtain(this.responseBody.byteStream(), contentLength);
            }catch (Exception e){
                // A failure here is only printed. stream then keeps its previous value, null on a
                // first call, and that value is returned.
                e.printStackTrace();
            }
            return this.stream;
        }
    }

    @Override
    public void cleanup() {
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
    public String getId() {
        return this.url.getCacheKey();
    }

    @Override
    public void cancel() {
        // Reading the volatile field once into a local means the null check and the cancel act on
        // the same Call.
        Call currentCall = this.call;
        if (currentCall != null) {
            currentCall.cancel();
        }

    }
}
