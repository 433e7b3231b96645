/*
 * Shows an ad as one full-size, stretched image in the container. The image view is created on the
 * first render and reused afterwards, and a tap opens the most recently rendered ad.
 */
package oacg.com.adlib.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import oacg.com.adlib.image.ImageLoader;

/**
 * 通过图片展示的广告View
 *
 */

public class ImageAdView extends AdView {

    private ImageView imageView;
    private AdData currentAd;

    public ImageAdView(Context context, FrameLayout container, AdListener listener) {
        super(context, container, listener);
    }

    private void bindClick() {
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdActionHandler.openAd(context, currentAd);
                }
            });
        }
    }

    @Override
    protected void renderAd(AdData ad) {
        // A null ad or an empty resource URL reports unavailable without touching the view.
        if (ad == null) {
            notifyUnavailable();
        } else {
            String url = ad.getResUrl();
            if (TextUtils.isEmpty(url)) {
                notifyUnavailable();
                return;
            }
            notifyLoading();
            // The click handler reads currentAd at tap time, so a later render sends taps to the
            // newer ad.
            currentAd = ad;
            createImageView();
            ImageLoader.load(context, url, imageView, true);
            // Loaded is posted right after the load call returns; it does not wait for any
            // completion signal from ImageLoader.
            notifyLoaded();
        }
    }

    private void createImageView() {
        if (imageView == null) {
            imageView = new ImageView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(imageView);
            bindClick();
        }
    }
}
