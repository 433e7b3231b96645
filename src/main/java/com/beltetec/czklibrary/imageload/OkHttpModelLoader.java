package com.beltetec.czklibrary.imageload;

import android.content.Context;

import c.e_2;
import c.x;

import com.bumptech.glide.load.c.b.d_2;
import com.bumptech.glide.load.c.l;
import com.bumptech.glide.load.c.m;

import java.io.InputStream;

/**
 * url 模型加载类
 */
public class OkHttpModelLoader implements d_2<com.bumptech.glide.load.c.d_2> {
    /**
     * Every fetcher made by this loader shares this one client.
     */
    private final e_2.a_2 callFactory;

    public OkHttpModelLoader(e_2.a_2 client) {
        this.callFactory = client;
    }


    @Override
    public com.bumptech.glide.load.a.c_2<InputStream> a(com.bumptech.glide.load.c.d_2 model, int width, int height) {
        return new ImageStreamFetcher(callFactory, model);
    }

    public static class OkHttpLoaderFactory implements m<com.bumptech.glide.load.c.d_2, InputStream> {
        /**
         * Double-checked locking needs volatile so other threads see a fully built client. It is
         * created at most once.
         */
        private static volatile e_2.a_2 internalClient;
        private e_2.a_2 client;

        private static e_2.a_2 getInternalClient() {
            if (internalClient == null) {
                synchronized (OkHttpLoaderFactory.class) {
                    if (internalClient == null) {
                        internalClient = new x();
                    }
                }
            }
            return internalClient;
        }


        /**
         * The no-argument constructor uses the lazily created shared client. GlideModuleConfig
         * passes its own client instead.
         */
        public OkHttpLoaderFactory() {
            this(getInternalClient());
        }

        public OkHttpLoaderFactory(e_2.a_2 client) {
            this.client = client;
        }

        @Override
        public l<com.bumptech.glide.load.c.d_2, InputStream> a(Context context, com.bumptech.glide.load.c.c_2 factories) {
            return new OkHttpModelLoader(this.client);
        }

        @Override
        public void a() {
        }
    }
}
