/*
 * Wraps a Glide RequestManager taken from either an Activity or a support Fragment, so every
 * request follows that host's lifecycle. Each method is one fixed request chain for one kind of
 * image. URL loads keep the memory cache on and mostly store the downloaded source on disk with
 * DiskCacheStrategy.SOURCE, so one download can serve different target sizes. File loads bypass
 * both caches, so a file rewritten at the same path is decoded afresh. Placeholders, error images,
 * scaling, fixed decode sizes and cross-fades differ between methods.
 */
package com.beltetec.czklibrary.imageload;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.beltetec.czklibrary.R;

import java.io.File;

/**
 * 图片加载类
 */
public class ImageLoader {
    /**
     * Which of activity and fragment is set depends on the constructor used. clearMemoryCache
     * checks them in this order to find a Context.
     */
    private Activity activity;
    private Fragment fragment;
    private RequestManager requestManager;

    /**
     * Requests made through this manager are paused, resumed and cleared along with the activity.
     */
    public ImageLoader(Activity activity){
        this.activity = activity;
        requestManager = Glide.with(activity);
    }

    /**
     * Binds requests to the fragment's lifecycle rather than its activity's.
     */
    public ImageLoader(Fragment fragment){
        this.fragment  = fragment;
        requestManager = Glide.with(fragment);
    }


    //故事封面
    public void loadStoryCover(String imgUrl, ImageView imageView){
        // override(288,410) decodes at that fixed size, and centerCrop fills it. The same story
        // drawable covers both loading and failure.
        requestManager
                .load(imgUrl)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.czk_story_default_bg)
                .error(R.drawable.czk_story_default_bg)
                .centerCrop()
                .override(288,410)
                .into(imageView);
    }

    /**
     * Unlike loadStoryCover, nothing is shown while loading. The story drawable appears only on
     * failure, and the size follows the view.
     */
    public void loadStoryPlaceholder(String imgUrl, ImageView imageView){
        requestManager
                .load(imgUrl)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.czk_story_default_bg)
                .centerCrop()
                .into(imageView);
    }

    /**
     * Every File-based load in this class passes true and DiskCacheStrategy.NONE, while the URL loads pass false
     * and usually DiskCacheStrategy.SOURCE.
     */
    public void loadFile(File file, ImageView imageView){
        requestManager
                .load(file)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(imageView);
    }

    /**
     * Same as loadUrlNone, except that skipMemoryCache(true) is added after DiskCacheStrategy.NONE.
     */
    public void loadNoCache(String imgUrl, ImageView imageView){
        // Glide keeps the last skipMemoryCache value, so the later true overrides the earlier
        // false and the memory cache is bypassed.
        requestManager
                .load(imgUrl)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .centerCrop()
                .into(imageView);
    }

    public void loadFileNoCache(File file, ImageView imageView){
        // skipMemoryCache(true) is set twice, so the chain behaves like loadFile.
        requestManager
                .load(file)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .centerCrop()
                .into(imageView);
    }

    //演员封面
    public void loadCoverShade(String imgUrl, ImageView imageView){
        // The resource set by placeholder() differs from the one set by
        // error() here. The size is fixed at
        // 150x150.
        requestManager
                .load(imgUrl)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.czk_res_cover_bg_shade)
                .error(R.drawable.default_actor_bg)
                .centerCrop()
                .override(150,150)
                .into(imageView);
    }

    //用户头像
    public void loadUserAvatar(File file, ImageView imageView){
        // A null file starts no request, so the view keeps whatever it showed before.
        if(file!=null) {
            // asBitmap decodes a still image even from animated sources. dontAnimate drops the
            // transition, so the avatar swaps in at once.
            requestManager
                    .load(file)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.czk_default_user_header)
                    .error(R.drawable.czk_default_user_header)
                    .dontAnimate()
                    .into(imageView);
        }
    }

    //黑色背景图
    public void loadBlackPlaceholder(String imgUrl, ImageView imageView){
        // Color resources serve as placeholder and error image, giving a solid black fill until
        // the image arrives or if it fails.
        requestManager
                .load(imgUrl)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.color.czk_black)
                .error(R.color.czk_black)
                .centerCrop()
                .into(imageView);
    }

    public void loadBitmap(String imgUrl, ImageView imageView){
        // Same chain as loadBitmapFast and loadBitmapRaw: centerCrop plus a cross-fade from the
        // empty view, with no placeholder or error image.
        requestManager
                .load(imgUrl)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .crossFade()
                .into(imageView);
    }

    //用户头像，100x100
    public void loadAvatar100(String imgUrl, ImageView imageView){
        // The size is fixed at 100x100, and the chain calls asBitmap() and dontAnimate() like loadUserAvatar.
        requestManager
                .load(imgUrl)
                .asBitmap()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.czk_default_user_header)
                .error(R.drawable.czk_default_user_header)
                .dontAnimate()
                .override(100,100)
                .into(imageView);
    }

    /**
     * Uses the edit-actor drawable for both the loading and failure states, with a centerCrop fit.
     */
    public void loadEditActor(String imgUrl, ImageView imageView){
        requestManager
                .load(imgUrl)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.czk_edit_actor)
                .error(R.drawable.czk_edit_actor)
                .centerCrop()
                .into(imageView);
    }

    public void loadBitmapFast(String imgUrl, ImageView imageView){
        requestManager
                .load(imgUrl)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .crossFade()
                .into(imageView);
    }

    /**
     * Same chain as loadFileBitmapRaw. It bypasses both caches and cross-fades the decoded file
     * in.
     */
    public void loadFileBitmap(File file, ImageView imageView){
        requestManager
                .load(file)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .crossFade()
                .into(imageView);
    }

    /**
     * The scene drawable covers loading and failure, and the loaded image cross-fades over it.
     */
    public void loadSceneBackground(String imgUrl, ImageView imageView){
        requestManager
                .load(imgUrl)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.default_scene_bg)
                .error(R.drawable.default_scene_bg)
                .centerCrop()
                .crossFade()
                .into(imageView);
    }

    public void loadBitmapRaw(String imgUrl, ImageView imageView){
        requestManager
                .load(imgUrl)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .crossFade()
                .into(imageView);
    }

    public void loadFileBitmapRaw(File file, ImageView imageView){
        requestManager
                .load(file)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .crossFade()
                .into(imageView);
    }

    /**
     * Plain centerCrop load whose source is cached on disk. loadUrlNone differs only in keeping
     * nothing on disk.
     */
    public void loadUrlSource(String imgUrl, ImageView imageView){
        requestManager
                .load(imgUrl)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .into(imageView);
    }

    public void loadUrlNone(String imgUrl, ImageView imageView){
        requestManager
                .load(imgUrl)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(imageView);
    }

    /**
     * The only difference from loadStoryBackgroundPlain is the extra fitCenter() call.
     */
    public void loadStoryBackgroundCrop(String imgUrl, ImageView imageView){
        requestManager
                .load(imgUrl)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.czk_story_default_bg)
                .fitCenter()
                .crossFade()
                .into(imageView);
    }

    /**
     * With no fitCenter or centerCrop call, Glide picks a transformation from the ImageView's
     * scale type.
     */
    public void loadStoryBackgroundPlain(String imgUrl, ImageView imageView){
        requestManager
                .load(imgUrl)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.czk_story_default_bg)
                .crossFade()
                .into(imageView);
    }

    /**
     * fitCenter keeps the whole image inside the view's bounds and leaves any spare room empty. No
     * error image is set.
     */
    public void loadUrlBitmapSimple(String imgUrl, ImageView imageView){
        requestManager
                .load(imgUrl)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .fitCenter()
                .crossFade()
                .into(imageView);
    }

    /**
     * File counterpart of loadUrlBitmapSimple that skips both the memory and disk caches.
     */
    public void loadFileBitmapDefault(File file, ImageView imageView){
        requestManager
                .load(file)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .fitCenter()
                .crossFade()
                .into(imageView);
    }


    /**
     * Calls clearDiskCache on Glide, reaching it through the activity or, failing that, the
     * fragment's activity. With neither host set it does nothing.
     */
    public void clearMemoryCache(){
        if(activity!=null){
            Glide.get(activity).clearDiskCache();
        }else if(fragment!=null) {
            Glide.get(fragment.getActivity()).clearDiskCache();
        }
    }
}
