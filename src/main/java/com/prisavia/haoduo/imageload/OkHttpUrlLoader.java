/*
 * Connects OkHttp to Glide for GlideUrl models. Glide asks the registered Factory for a loader,
 * and the loader makes one OkHttpStreamFetcher per request, all sharing one call factory. The
 * no-argument Factory falls back to a single OkHttpClient created on first use and shared across
 * the process. GlideModuleConfig instead passes in its own configured client.
 */
package com.prisavia.haoduo.imageload;

import android.content.Context;

import okhttp3.OkHttpClient;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

/**
 * 定制 loader
 */

public class OkHttpUrlLoader implements com.bumptech.glide.load.model.stream.StreamModelLoader<com.bumptech.glide.load.model.GlideUrl> {
    private final okhttp3.Call.Factory callFactory;

    public OkHttpUrlLoader(okhttp3.Call.Factory client) {
        this.callFactory = client;
    }

    /**
     * 返回加载数据
     */
    @Override
    public com.bumptech.glide.load.data.DataFetcher<InputStream> getResourceFetcher(com.bumptech.glide.load.model.GlideUrl model, int width, int height) {// 用于建造加载数据
        // Width and height are ignored: the full image is downloaded and Glide resizes it
        // afterwards.
        return new OkHttpStreamFetcher(callFactory, model);
    }

    /**
     * factory
     */
    public static class Factory implements ModelLoaderFactory<com.bumptech.glide.load.model.GlideUrl, InputStream> {//用于构造l类型对象
        private static volatile okhttp3.Call.Factory defaultClient;
        private okhttp3.Call.Factory callFactory;

        public Factory() {
            this(getDefaultClient());
        }

        public Factory(okhttp3.Call.Factory client) {
            this.callFactory = client;
        }

        /**
         * 必须唯一，作为默认client
         */
        private static okhttp3.Call.Factory getDefaultClient() {
            // Double-checked locking: the volatile field lets later calls skip the lock, and the
            // second check inside stops two threads from each creating a client.
            if (defaultClient == null) {
                synchronized (Factory.class) {
                    if (defaultClient == null) {
                        defaultClient = new OkHttpClient();
                    }
                }
            }
            return defaultClient;
        }

        /**
         * 不管参与context, multiFactory了
         */
        @Override
        public ModelLoader<com.bumptech.glide.load.model.GlideUrl, InputStream> build(Context context, com.bumptech.glide.load.model.GenericLoaderFactory multiFactory) {
            // Every loader built here shares this factory's client; context and multiFactory are
            // not needed to build one.
            return new OkHttpUrlLoader(callFactory);
        }

        /**
         * 无需担心此喔
         */
        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }
    }
}
