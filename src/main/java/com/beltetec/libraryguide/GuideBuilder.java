/*
 * Shows a series of full-screen guide images at most once per key. show returns early if the key
 * is already stored as shown in the SP_GUIDE preferences, unless alwaysShow is set. Otherwise it
 * overlays a GuideImagesView and stores whether the guide was displayed, or true when forceShow is
 * set. Instances come from create and are configured by chaining.
 */
package com.beltetec.libraryguide;

import android.content.Context;

/**
 * 功能描述:使用说明
 *
 */
public class GuideBuilder {

    private Context context;
    private String key;
    private boolean forceShow = false;
    private boolean alwaysShow = false;
    private int[] imageIds;
    private GuidePreferences preferences;

    private GuideBuilder(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    public static GuideBuilder create(Context context, String key) {
        return new GuideBuilder(context, key);
    }

    public GuideBuilder withImages(int... images) {
        imageIds = images;
        return this;
    }

    public void show() {
        if (!alwaysShow && getPreferences().isShown(key, false)) return;
        GuideImagesView guideImagesView = new GuideImagesView(context);
        boolean result = guideImagesView.showGuide(imageIds);
        // result is false when the context is not an Activity or there are no images, so in that
        // case the key stays unset and a later call tries again.
        getPreferences().setShown(key, forceShow ? true : result);
    }

    /**
     * Built lazily on first use and then reused.
     */
    public GuidePreferences getPreferences() {
        if (preferences == null)
            preferences = new GuidePreferences(context, "SP_GUIDE");
        return preferences;
    }
}
