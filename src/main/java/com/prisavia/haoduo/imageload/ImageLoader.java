/*
 * Wraps Glide request chains so each use case is one call: list images, thumbnails, avatars,
 * previews, and loads that report back through LoadListener, BitmapCallback or FileCallback. Each
 * instance holds a RequestManager bound to the Activity or Fragment it was built with. Its
 * requests therefore follow that host's lifecycle and can be paused and resumed as a group. The
 * methods differ in disk-cache strategy, size bound, placeholder drawable and animation. SOURCE
 * caching shares one downloaded original across sizes, while RESULT caching stores each resized
 * output.
 */
package com.prisavia.haoduo.imageload;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

import lon.ei.acncb.R;

/**
 * 调用入口
 */
public class ImageLoader {
    /**
     * Only one of activity and fragment is set, depending on the constructor; every method works
     * through requestManager alone.
     */
    private Activity activity;
    private Fragment fragment;
    private RequestManager requestManager;

    public ImageLoader(Activity activity) {
        this.activity = activity;
        // Glide.with ties requests to the activity's lifecycle, pausing them when it stops and
        // clearing them when it is destroyed.
        this.requestManager = Glide.with(activity);
    }

    public ImageLoader(Fragment fragment) {
        this.fragment = fragment;
        this.requestManager = Glide.with(fragment);
    }

    /**
     * 默认加载
     */
    public void loadImage(String imgUrl, ImageView imageView) {
        // RESULT caching stores the 400x400 output, so asking for another size later downloads the
        // image again; the loading drawable serves as both placeholder and error image.
        requestManager.load(imgUrl)
                .skipMemoryCache(false)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT)
                .placeholder(R.drawable.loading_bg)
                .error(R.drawable.loading_bg)
                .override(400, 400)
                .into(imageView);
    }

    /**
     * 默认加载
     */
    public void loadThumbnail300(String imgUrl, ImageView imageView) {
        // SOURCE caching keeps the original bytes, so this call and loadThumbnail800 download a
        // given URL once and each resizes from disk; asBitmap shows a GIF as a still frame, and
        // dontAnimate skips the fade-in.
        requestManager.load(imgUrl).asBitmap().skipMemoryCache(false)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.loading_bg)
                .error(R.drawable.loading_bg)
                .override(300, 300)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 默认加载
     */
    public void loadThumbnail800(String imgUrl, ImageView imageView) {
        // Same chain as loadThumbnail300 but bounded to 800x800; both resize from the same cached
        // original.
        requestManager.load(imgUrl)
                .asBitmap()
                .skipMemoryCache(false)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.loading_bg)
                .error(R.drawable.loading_bg)
                .override(800, 800)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 设置加载监听
     */
    public void loadImageWithListener(String imgUrl, ImageView imageView, final LoadListener listener) {
        // No placeholder, error drawable or override is set, so the size comes from the view's
        // measured dimensions.
        requestManager.load(imgUrl)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE) // 原始图片的缓存.SOURCE:缓存原始数据,RESULT：缓存变换(如缩放、裁剪等)后的资源数据,NONE：不作任何磁盘缓存,ALL：缓存所有版本的数据
                .into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                  com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
                        // The super call sets the drawable on the view first, so the listener runs
                        // only after the image is in place; a null listener is allowed.
                        super.onResourceReady(resource, transition);
                        if (listener != null) {
                            listener.onResourceReady();
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // The super call handles the view first; the exception is dropped, so
                        // listeners only learn that the load failed.
                        super.onLoadFailed(e, errorDrawable);
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                    }
                });
    }

    /**
     * 加载为bitmap图片
     */
    public void loadBitmap(String imgUrl, final BitmapCallback callback) {
        // A SimpleTarget built without a size asks Glide for the original dimensions, so large
        // images arrive full size; no view is involved, and with a null callback the load still
        // runs but nobody is told.
        requestManager.load(imgUrl)
                .asBitmap()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                        if (callback != null) {
                            callback.onResourceReady(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        if (callback != null) {
                            callback.onLoadFailed();
                        }
                    }
                });
    }

    /**
     * 加载为file
     */
    public void loadFile(String imgUrl, final FileCallback callback) {
        // Unlike loadBitmap, this uses downloadOnly(...) with the target rather than
        // into(...); the file is
        // handed over as-is.
        requestManager.load(imgUrl)
                .downloadOnly(new SimpleTarget<File>() {
                    // Receives the file Glide stored for the raw download; nothing is resized or
                    // decoded before it is handed over.
                    @Override
                    public void onResourceReady(File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> glideAnimation) {
                        if (callback != null) {
                            callback.onResourceReady(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        if (callback != null) {
                            callback.onLoadFailed();
                        }
                    }
                });
    }

    /**
     * 设置加载监听
     */
    public void loadBitmapWithListener(String imgUrl, ImageView imageView, final LoadListener listener) {
        requestManager.load(imgUrl).asBitmap()//强制转化为bitmap，而不是gif
                .dontAnimate() //禁用动画,防止两次显示
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                        // As in loadImageWithListener, the view is set before the listener runs,
                        // and the cause of a failure is not passed on.
                        super.onResourceReady(resource, transition);
                        if (listener != null) {
                            listener.onResourceReady();
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                    }
                });
    }

    /**
     * 加载头像图片
     */
    public void loadAvatarNoCache(String imgUrl, ImageView imageView) {
        // The signature is the current time in milliseconds, so calls half a second apart get keys
        // such as "1000" and "1500". Memory entries from earlier calls therefore never match, and
        // with NONE nothing is kept on disk, so every call fetches the avatar again.
        requestManager.load(imgUrl).
                asBitmap().
                skipMemoryCache(false).
                diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).
                signature(new com.bumptech.glide.signature.StringSignature("" + System.currentTimeMillis())).
                placeholder(R.drawable.headuserimg_icon).
                error(R.drawable.headuserimg_icon).
                dontAnimate().//强制静态图，没有动画
                override(200, 200).
                into(imageView);
    }

    /**
     * 加载头像图片
     */
    public void loadAvatar(String imgUrl, ImageView imageView,long usercode) {
        // Same chain as loadAvatarCropped and loadAvatarSmall, apart from the order of dontAnimate() and the
        // size call.
        requestManager.load(imgUrl)
                .asBitmap()
                .skipMemoryCache(false)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT)
                .placeholder(R.drawable.headuserimg_icon)
                .error(R.drawable.headuserimg_icon)
                .override(200, 200)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 通过 file 加载头像图片
     */
    public void loadAvatarFile(File file, ImageView imageView) {
        // Suits a local file that may be rewritten at the same path: skipping both the memory and
        // disk caches forces a fresh decode on each call.
        requestManager.load(file).//加载图像路径
                asBitmap().
                skipMemoryCache(true).
                diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).
                placeholder(R.drawable.headuserimg_icon).//设置加载过程中显示图像资源ID
                error(R.drawable.headuserimg_icon).//设置加载错误时显示的图像资源ID
                override(200,200).//缩放大小
                dontAnimate().//强制静态图
                into(imageView);
    }

    /**
     * 加载头像图片
     */
    public void loadAvatarCropped(String imgUrl, ImageView imageView) {
        // The bitmap is capped at 200x200 and the resized result is cached on disk; the avatar
        // icon fills in while loading and on error.
        requestManager.load(imgUrl).
                asBitmap().
                skipMemoryCache(false).
                diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).
                placeholder(R.drawable.headuserimg_icon).
                error(R.drawable.headuserimg_icon).
                dontAnimate().
                override(200, 200).
                into(imageView);
    }

    /**
     * 加载头像图片，加载小图片用于列表显示
     */
    public void loadAvatarSmall(String imgUrl, ImageView imageView) {
        // Same settings as loadAvatarCropped: a 200x200 bound, RESULT disk caching and the avatar
        // icon as placeholder and error image.
        requestManager.load(imgUrl).
                asBitmap().
                skipMemoryCache(false).
                diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).
                placeholder(R.drawable.headuserimg_icon).
                error(R.drawable.headuserimg_icon).
                dontAnimate().
                override(200, 200).
                into(imageView);
    }

    /**
     * file加载入imageview
     */
    public void loadFileInto(File imgFile, ImageView imageView) {
        // Uses Glide's defaults for caching, placeholder and sizing, so the file is fitted to the
        // view's measured size.
        requestManager.load(imgFile)
                .into(imageView);
    }

    /**
     * 清理内存缓存
     */
    public static void clearMemory(Context ctx) {
        // Calls Glide's disk-cache clear; Glide requires this to run on a background thread, so
        // call it from a worker.
        Glide.get(ctx).clearDiskCache();
    }

    /**
     * 暂停请求
     */
    public void pauseRequests() {
        // Holds back requests from this manager until resumeRequests; requests made in the
        // meantime wait instead of starting.
        requestManager.pauseRequests();
    }

    /**
     * 暂停后，恢复请求
     */
    public void resumeRequests() {
        // Restarts the requests held by pauseRequests, including those made while paused.
        requestManager.resumeRequests();
    }

    /**
     * 加载预览图
     */
    public void loadPreview(String imgUrl, ImageView imageView) {
        // Bounds the image to 288x410 and caches that resized result on disk.
        requestManager.load(imgUrl).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).override(288, 410).into(imageView);
    }

}
