/*
 * Builds ImageRequest instances through a static builder() entry point. ImageRequestBuilder holds
 * mutable settings, and each build() copies their current values into a private ImageRequestImpl
 * that exposes only getters. No field is validated, so unset values stay at their defaults: null
 * references and an orientation of -1.
 */
package com.lornedor;

import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

public class ImageRequests {

    public static ImageRequestBuilder builder() {
        return new ImageRequestBuilder();
    }

    public static class ImageRequestBuilder {

        private Uri uri = null;

        /**
         * -1 is kept as-is when setOrientation is never called.
         */
        private int orientation = -1;

        @Nullable
        private ImageSize size;

        @Nullable
        private ImageReadyCallback callback;

        private ScaleAndCenter scaleCenter;

        @Nullable
        private Rect cropRect;

        public ImageRequestBuilder() {

        }

        public ImageRequestBuilder setUri(@Nullable Uri uri) {
            this.uri = uri;
            return this;
        }

        public ImageRequestBuilder setDrawableRes(@DrawableRes int drawableRes) {
            this.uri = Uri.parse("res://HelloWorld/" + drawableRes);
            return this;
        }

        public ImageRequestBuilder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public ImageRequestBuilder setSize(@Nullable ImageSize size) {
            this.size = size;
            return this;
        }

        public ImageRequestBuilder setCallback(@Nullable ImageReadyCallback callback) {
            this.callback = callback;
            return this;
        }

        public ImageRequestBuilder setCropRect(@Nullable Rect cropRect) {
            this.cropRect = cropRect;
            return this;
        }

        public ImageRequestBuilder setScaleCenter(ScaleAndCenter scaleCenter) {
            this.scaleCenter = scaleCenter;
            return this;
        }

        /**
         * The Rect, ImageSize, callback and ScaleAndCenter are stored by reference, so changing
         * the Rect after build also changes the built request's crop.
         */
        public ImageRequest build() {
            return new ImageRequestImpl(uri, orientation, size, callback, scaleCenter, cropRect);
        }

    }

    /**
     * Private, so the only way to create one is through ImageRequestBuilder.build, and its fields
     * have no setters.
     */
    private static class ImageRequestImpl implements ImageRequest {

        private Uri uri;

        private int orientation;

        @Nullable
        private ImageSize size;

        @Nullable
        private ImageReadyCallback callback;

        private ScaleAndCenter scaleCenter;

        @Nullable
        private Rect cropRect;

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public int getOrientation() {
            return orientation;
        }

        @Nullable
        @Override
        public ImageSize getSize() {
            return size;
        }

        @Nullable
        @Override
        public Rect getCropRect() {
            return cropRect;
        }

        @Override
        public ScaleAndCenter getScaleCenter() {
            return scaleCenter;
        }

        @Nullable
        @Override
        public ImageReadyCallback getCallback() {
            return callback;
        }

        private ImageRequestImpl(Uri uri, int orientation, @Nullable ImageSize size, @Nullable ImageReadyCallback callback, ScaleAndCenter scaleAndCenter, @Nullable Rect cropRect) {
            this.uri = uri;
            this.orientation = orientation;
            this.size = size;
            this.callback = callback;
            this.scaleCenter = scaleAndCenter;
            this.cropRect = cropRect;
        }
    }

}
