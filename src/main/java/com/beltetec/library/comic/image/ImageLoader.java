/*
 * Wraps one Glide RequestManager, bound to the lifecycle of an Activity or a support Fragment, and
 * offers preset requests for avatars, history and default covers, reader pages, page preloading
 * and blocking bitmap fetches. Each method builds a Glide request with its own placeholder, disk
 * cache strategy, crop and target size, then sends it into an ImageView, into the cache or into a
 * Bitmap future. pauseLoading and resumeLoading act on every request made through this one
 * manager.
 */
package com.beltetec.library.comic.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.beltetec.library.comic.R;

import comic.qingman.request.data.cbdata.PageObjData;

import java.util.concurrent.ExecutionException;

/**
 * 图片加载
 */

public class ImageLoader {

    /**
     * Glide pauses, resumes and clears its requests with the lifecycle of the activity or fragment
     * passed to the constructor.
     */
    private RequestManager requestManager;

    public ImageLoader(Activity activity) {
        this.requestManager = Glide.with(activity);
    }

    public ImageLoader(Fragment fragment) {
        this.requestManager = Glide.with(fragment);
    }

    public void loadAvatar(String url, ImageView view) {
        // RESULT caches the decoded 150x150 bitmap rather than the downloaded source, and
        // dontAnimate drops the fade so the placeholder swaps instantly.
        this.requestManager.load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.drawable.comic_default_user_header)
                .error(R.drawable.comic_default_user_header)
                .override(150, 150).dontAnimate().into(view);
    }

    /**
     * 漫画历史 封面
     */
    public void loadHistoryCover(String url, ImageView view) {
        this.requestManager.load(url).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.drawable.history_comic_cover_bg)
                .error(R.drawable.history_comic_cover_bg).centerCrop().crossFade().into(view);
    }

    /**
     * 漫画历史  封面
     */
    public void loadHistoryThumb(String url, ImageView view) {
        this.requestManager.load(url).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.drawable.history_comic_cover_bg)
                .error(R.drawable.history_comic_cover_bg).centerCrop().crossFade().into(view);
    }

    /**
     * 漫画历史  封面
     */
    public void loadHistoryImage(String url, ImageView view) {
        this.requestManager.load(url).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.drawable.history_comic_cover_bg)
                .error(R.drawable.history_comic_cover_bg).centerCrop().crossFade().into(view);
    }

    /**
     * 漫画封面  288  * 410
     */
    public void loadDefaultCover(String url, ImageView view) {
        // override(288, 410) decodes at cover size whatever size the view has.
        this.requestManager.load(url).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.drawable.default_comic_pic)
                .error(R.drawable.default_comic_pic).centerCrop().crossFade().override(288, 410).into(view);
    }

    public void loadCoverWithPriority(String url, ImageView view, Priority priority) {
        // Same as loadDefaultCover, except that the caller picks the request's priority.
        this.requestManager.load(url).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.drawable.default_comic_pic)
                .error(R.drawable.default_comic_pic).centerCrop().priority(priority).crossFade().override(288, 410).into(view);
    }

    public void loadPage(PageObjData data, ImageView view) {
        loadPageWithPriority(data, view, Priority.IMMEDIATE);
    }

    public void loadPageWithPriority(PageObjData data, ImageView view, Priority priority) {
        // Pages taller than 400 show the page_loading_bg placeholder, and also on error. Shorter
        // pages show nothing while loading. In both chains the later priority(priority) call
        // replaces the earlier Priority.HIGH.
        if (data.getHeight() > 400) {
            // SOURCE keeps the original download on disk, so preloadPage and later loads can share
            // one cached file.
            this.requestManager.load(data.getResource()).skipMemoryCache(false)
                    .priority(Priority.HIGH)
                    .placeholder(R.drawable.page_loading_bg)
                    .error(R.drawable.page_loading_bg)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .priority(priority)
                    .crossFade().into(view);
        } else {
            this.requestManager.load(data.getResource()).skipMemoryCache(false)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .priority(priority)
                    .crossFade().into(view);
        }
    }

    /**
     * 预加载
     */
    public void preloadPage(PageObjData data) {
        // The same SOURCE strategy as loadPageWithPriority, so a preloaded page is read from disk
        // when shown. LOW priority keeps it behind visible loads.
        this.requestManager.load(data.getResource()).skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .priority(Priority.LOW)
                .preload();
    }

    public void loadImage(String url, ImageView view) {
        this.requestManager.load(url).skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .priority(Priority.HIGH)
                .crossFade().into(view);
    }


    public Bitmap fetchBitmap(String url) {
        // Defaults to a 100x100 bitmap.
        return fetchBitmap(url, 100, 100);
    }


    public Bitmap fetchBitmap(String url, int width, int height) {
        try {
            // get() blocks the calling thread until the bitmap is decoded or the load fails.
            return this.requestManager.load(url).asBitmap()
                    .into(width, height).get();

        } catch (InterruptedException e) {
            // Interruption and load failure both fall through to return null, so callers must
            // check the result.
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void resumeLoading() {
        // Resumes requests held by pauseLoading.
        this.requestManager.resumeRequests();
    }

    public void pauseLoading() {
        // Holds requests made through this manager until resumeLoading is called.
        this.requestManager.pauseRequests();
    }

}
