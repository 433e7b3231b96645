package com.prisavia.haoduo.imageload;

import android.content.Context;

import c.x;

import com.bumptech.glide.load.c.l;
import com.bumptech.glide.load.c.m;

import java.io.InputStream;

/**
 * 定制 loader
 */

public class OkHttpUrlLoader implements com.bumptech.glide.load.c.b.d_2<com.bumptech.glide.load.c.d_2> {
    private final c.e_2.a_2 callFactory;

    public OkHttpUrlLoader(c.e_2.a_2 client) {
        this.callFactory = client;
    }

    /**
     * 返回加载数据
     */
    @Override
    public com.bumptech.glide.load.a.c_2<InputStream> a(com.bumptech.glide.load.c.d_2 model, int width, int height) {// 用于建造加载数据
        // Each request gets a new fetcher; all of them share this loader's call factory.
        return new OkHttpStreamFetcher(callFactory, model);
    }

    /**
     * factory
     */
    public static class Factory implements m<com.bumptech.glide.load.c.d_2, InputStream> {//用于构造l类型对象
        /**
         * Volatile so the double-checked creation below publishes a fully built client to other
         * threads.
         */
        private static volatile c.e_2.a_2 defaultClient;
        private c.e_2.a_2 callFactory;

        public Factory() {
            // Falls back to one process-wide client with default settings; GlideModuleConfig uses
            // the other constructor instead.
            this(getDefaultClient());
        }

        public Factory(c.e_2.a_2 client) {
            this.callFactory = client;
        }

        /**
         * 必须唯一，作为默认client
         */
        private static c.e_2.a_2 getDefaultClient() {
            if (defaultClient == null) {
                synchronized (Factory.class) {
                    if (defaultClient == null) {
                        // The second null check under the lock keeps two threads from each
                        // creating a client.
                        defaultClient = new x();
                    }
                }
            }
            return defaultClient;
        }

        /**
         * 不管参与context, multiFactory了
         */
        @Override
        public l<com.bumptech.glide.load.c.d_2, InputStream> a(Context context, com.bumptech.glide.load.c.c_2 multiFactory) {
            // Each call returns a new loader over the same call factory.
            return new OkHttpUrlLoader(callFactory);
        }

        /**
         * 无需担心此喔
         */
        @Override
        public void a() {
            // Do nothing, this instance doesn't own the client.
        }
    }
}
