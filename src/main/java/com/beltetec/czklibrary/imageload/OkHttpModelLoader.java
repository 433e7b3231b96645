/*
 * Connects Glide's GlideUrl model to OkHttp. The nested factory, registered with Glide, builds
 * loaders that share one Call.Factory. Each loader creates a fresh ImageStreamFetcher per request.
 * The no-argument factory falls back to a single OkHttpClient shared across the process.
 */
package com.beltetec.czklibrary.imageload;

import android.content.Context;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

/**
 * url 模型加载类
 */
public class OkHttpModelLoader implements StreamModelLoader<com.bumptech.glide.load.model.GlideUrl> {
    private final Call.Factory callFactory;

    public OkHttpModelLoader(Call.Factory client) {
        this.callFactory = client;
    }


    @Override
    public com.bumptech.glide.load.data.DataFetcher<InputStream> getResourceFetcher(com.bumptech.glide.load.model.GlideUrl model, int width, int height) {
        // Width and height are not used. The full stream is fetched and Glide sizes the image
        // afterwards.
        return new ImageStreamFetcher(callFactory, model);
    }

    public static class OkHttpLoaderFactory implements ModelLoaderFactory<com.bumptech.glide.load.model.GlideUrl, InputStream> {
        private static volatile Call.Factory internalClient;
        private Call.Factory client;

        /**
         * Double-checked locking: the volatile field lets callers skip the lock once the client
         * exists. The second null check inside the lock keeps two threads from both creating one.
         */
        private static Call.Factory getInternalClient() {
            if (internalClient == null) {
                synchronized (OkHttpLoaderFactory.class) {
                    if (internalClient == null) {
                        internalClient = new OkHttpClient();
                    }
                }
            }
            return internalClient;
        }


        public OkHttpLoaderFactory() {
            this(getInternalClient());
        }

        public OkHttpLoaderFactory(Call.Factory client) {
            this.client = client;
        }

        @Override
        public ModelLoader<com.bumptech.glide.load.model.GlideUrl, InputStream> build(Context context, com.bumptech.glide.load.model.GenericLoaderFactory factories) {
            // Every loader built here gets this factory's client, so all of them share the same
            // Call.Factory.
            return new OkHttpModelLoader(this.client);
        }

        @Override
        public void teardown() {
        }
    }
}
