package com.prisavia.haoduo.imageload;

import android.content.Context;

import c.x;

import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.load.b.b.g;
import com.bumptech.glide.load.b.b.i;
import com.prisavia.haoduo.format.StoragePaths;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * 图片加载框架 初始化 辅助设置
 */
public class GlideModuleConfig implements com.bumptech.glide.e.a_2 {
    /**
     * Shared cache instance. getDiskCache creates it on first use, and the builder method below
     * replaces it on every run.
     */
    public static com.bumptech.glide.load.b.b.a_2 diskCache;

    /**
     *  获取一个缓存管理器
     */
    public static synchronized com.bumptech.glide.load.b.b.a_2 getDiskCache() {
        // Synchronized, so concurrent first calls through this method create only one instance.
        // 250 * 1024 * 1024 = 262,144,000 bytes, which fits in an int.
        if (diskCache == null) {
            diskCache = com.bumptech.glide.load.b.b.e_2.a(StoragePaths.getTempDir(), 250 * 1024 * 1024);
        }
        return diskCache;
    }

    @Override
    public void a(Context context, h_2 builder) {
        // Apply options to the builder here.
        diskCache = (com.bumptech.glide.load.b.b.e_2.a(StoragePaths.getTempDir(), 250 * 1024 * 1024));
        // The factory hands back the shared static instance, so the builder and getDiskCache
        // callers use the same object.
        builder.a(new com.bumptech.glide.load.b.b.a_2.a_3() {
            @Override
            public com.bumptech.glide.load.b.b.a_2 a() {
                return getDiskCache();
            }
        });

        i calculator = new i(context);
        int defaultMemoryCacheSize = calculator.a();
        int defaultBitmapPoolSize = calculator.b();
        int customMemoryCacheSize = defaultMemoryCacheSize;
        int customBitmapPoolSize = defaultBitmapPoolSize;


        builder.a(new g(customMemoryCacheSize));//设置Glide的内存缓存大小和池的大小
        builder.a(new com.bumptech.glide.load.b.a.f_2(customBitmapPoolSize));

        builder.a(com.bumptech.glide.load.a_2.d);
    }

    @Override
    public void a(Context context, g_2 registry) {
        // register ModelLoaders here.
        x okHttpClient = new x.a_2()
                .a(60L, TimeUnit.SECONDS)
                .b(60L, TimeUnit.SECONDS)
                .c(30L, TimeUnit.SECONDS)
                .a(true)
                .a();
        // Every fetcher built through this factory shares the one client configured above.
        registry.a(com.bumptech.glide.load.c.d_2.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
