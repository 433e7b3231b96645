/*
 * Configures Glide's caches and network stack. applyOptions installs a 250 MiB LRU disk cache in
 * the temp directory, sizes the memory cache and bitmap pool with MemorySizeCalculator, and sets
 * the default decode format. registerComponents then sends every GlideUrl-to-InputStream load
 * through OkHttpModelLoader, using an OkHttpClient built here. The disk cache object sits in a
 * static field, so other code can reach the same instance through getDiskCache.
 */
package com.beltetec.czklibrary.imageload;

import android.content.Context;

import okhttp3.OkHttpClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.beltetec.czklibrary.config.StorageDirs;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * glide 配置
 */
public class GlideModuleConfig implements com.bumptech.glide.module.GlideModule {
    /**
     * Shared by every caller. It is set again on each applyOptions call, so getDiskCache() only
     * builds its own when applyOptions has not run yet.
     */
    public static com.bumptech.glide.load.engine.cache.DiskCache diskCacheFactory = null;

    /**
     * Synchronized so that two callers arriving at once cannot each build a wrapper. The size is
     * 250*1024*1024 = 262,144,000 bytes, which still fits in an int.
     */
    public synchronized static com.bumptech.glide.load.engine.cache.DiskCache getDiskCache(){
        if(diskCacheFactory==null){
            diskCacheFactory = DiskLruCacheWrapper.get(StorageDirs.getTempDir(),250*1024*1024);
        }
        return diskCacheFactory;
    }

    @Override
    public void applyOptions(final Context context, GlideBuilder builder) {
        // The cache is stored before the factory below is installed. When Glide later builds its
        // disk cache, getDiskCache returns this same instance instead of making another.
        diskCacheFactory = DiskLruCacheWrapper.get(StorageDirs.getTempDir(),250*1024*1024);

        //设置硬盘缓存
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.DiskCache.Factory() {
            @Override
            public com.bumptech.glide.load.engine.cache.DiskCache build() {
                return getDiskCache();
            }
        });


        // Both sizes come from the calculator, which derives them from the device's memory class
        // and screen size.
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int memoryCacheSize = calculator.getMemoryCacheSize();
        int bitmapPoolSize = calculator.getBitmapPoolSize();
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));

        builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.DEFAULT);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        //网络图片使用自定义的 okhttp 加载器
        glide.register(GlideUrl.class, InputStream.class,
                new OkHttpModelLoader.OkHttpLoaderFactory(getClient()));
    }

    /**
     * Connecting and reading may each take up to 60 seconds and writing up to 30.
     * retryOnConnectionFailure lets OkHttp retry a failed connection. A new client is built on
     * each call.
     */
    private OkHttpClient getClient(){
        return new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }
}
