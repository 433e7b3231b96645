package oacg.com.adlib.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 广告图片加载
 */
public class ImageLoader {

    /**
     * @param cache true时使用内存和硬盘缓存，false时每次重新下载
     */
    public static void load(Context context, String url, ImageView imageView, boolean cache) {
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(cache ? DiskCacheStrategy.SOURCE : DiskCacheStrategy.NONE)
                .skipMemoryCache(!cache)
                .into(imageView);
    }
}
