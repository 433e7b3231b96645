/*
 * Sets up Glide's caches and network stack when Glide initialises. The disk cache holds 250 * 1024
 * * 1024 = 262,144,000 bytes in the directory from StoragePaths.getTempDir(). The memory cache and
 * bitmap pool keep the sizes Glide's calculator picks for the device. Glide calls applyOptions
 * while building its instance, and that call fills the shared diskCache field that the disk-cache
 * factory hands back. registerComponents then routes GlideUrl-to-InputStream loading through
 * OkHttpUrlLoader with a configured OkHttp client.
 */
package com.prisavia.haoduo.imageload;

import android.content.Context;

import okhttp3.OkHttpClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.prisavia.haoduo.format.StoragePaths;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * 图片加载框架 初始化 辅助设置
 */
public class GlideModuleConfig implements com.bumptech.glide.module.GlideModule {
    /**
     * Set directly by applyOptions, or created lazily by getDiskCache while still null; it is
     * public and static, so it can be read from outside Glide's setup.
     */
    public static com.bumptech.glide.load.engine.cache.DiskCache diskCache;

    /**
     *  获取一个缓存管理器
     */
    public static synchronized com.bumptech.glide.load.engine.cache.DiskCache getDiskCache() {
        // Creates the cache here only if applyOptions has not run yet; synchronized stops two
        // first callers from each building a cache.
        if (diskCache == null) {
            diskCache = com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper.get(StoragePaths.getTempDir(), 250 * 1024 * 1024);
        }
        return diskCache;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Apply options to the builder here.
        diskCache = (com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper.get(StoragePaths.getTempDir(), 250 * 1024 * 1024));
        // The factory returns the cache just stored, because getDiskCache sees a non-null field
        // and hands it back unchanged.
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.DiskCache.Factory() {
            @Override
            public com.bumptech.glide.load.engine.cache.DiskCache build() {
                return getDiskCache();
            }
        });

        // The custom sizes equal the calculator defaults, so both caches keep Glide's device-based
        // sizing; change customMemoryCacheSize or customBitmapPoolSize to tune them.
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        int customMemoryCacheSize = defaultMemoryCacheSize;
        int customBitmapPoolSize = defaultBitmapPoolSize;


        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));//设置Glide的内存缓存大小和池的大小
        builder.setBitmapPool(new com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool(customBitmapPoolSize));

        builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.DEFAULT);
    }

    @Override
    public void registerComponents(Context context, Glide registry) {
        // register ModelLoaders here.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        // Replaces the GlideUrl-to-InputStream loader so network fetches use this client: 60 s
        // connect and read timeouts, a 30 s write timeout, and retry on connection failure.
        registry.register(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
