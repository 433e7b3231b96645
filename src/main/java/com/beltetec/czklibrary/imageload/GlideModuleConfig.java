package com.beltetec.czklibrary.imageload;

import android.content.Context;

import c.x;

import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.load.b.a.f_2;
import com.bumptech.glide.load.b.b.e_2;
import com.bumptech.glide.load.b.b.g;
import com.bumptech.glide.load.b.b.i;
import com.bumptech.glide.load.c.d_2;
import com.beltetec.czklibrary.config.StorageDirs;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * glide 配置
 */
public class GlideModuleConfig implements com.bumptech.glide.e.a_2 {
    /**
     * Shared by every caller. It is set again on each a(builder) call, so getDiskCache() only
     * builds its own when a(builder) has not run yet.
     */
    public static com.bumptech.glide.load.b.b.a_2 diskCacheFactory = null;

    public synchronized static com.bumptech.glide.load.b.b.a_2 getDiskCache(){
        if(diskCacheFactory==null){
            // 250 * 1024 * 1024 = 262,144,000, which still fits in an int.
            diskCacheFactory = e_2.a(StorageDirs.getTempDir(),250*1024*1024);
        }
        return diskCacheFactory;
    }

    @Override
    public void a(final Context context, h_2 builder) {
        diskCacheFactory = e_2.a(StorageDirs.getTempDir(),250*1024*1024);

        //设置硬盘缓存
        builder.a(new com.bumptech.glide.load.b.b.a_2.a_3() {
            @Override
            public com.bumptech.glide.load.b.b.a_2 a() {
                return getDiskCache();
            }
        });


        // Both sizes come from the same calculator, which is built from this context.
        i calculator = new i(context);
        int memoryCacheSize = calculator.a();
        int bitmapPoolSize = calculator.b();
        builder.a(new g(memoryCacheSize));
        builder.a(new f_2(bitmapPoolSize));

        builder.a(com.bumptech.glide.load.a_2.d);
    }

    @Override
    public void a(Context context, g_2 glide) {
        //网络图片使用自定义的 okhttp 加载器
        glide.a(d_2.class, InputStream.class,
                new OkHttpModelLoader.OkHttpLoaderFactory(getClient()));
    }

    /**
     * A new client is built on every call. The two 60-second limits and the 30-second limit are
     * set in this order.
     */
    private x getClient(){
        return new x.a_2()
                .a(60L, TimeUnit.SECONDS)
                .b(60L, TimeUnit.SECONDS)
                .c(30L, TimeUnit.SECONDS)
                .a(true)
                .a();
    }
}
