/*
 * Binds one image ad view to a container, asks the repository for the group's ads, and shows only
 * the first ad returned; an empty list or a failure marks the ad unavailable.
 */
package oacg.com.adlib.core;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;

import oacg.com.adlib.AdManager;

/**
 * 外部广告的总入口经过加载器传递给特定的view进行加载
 *
 */
public class AdLoader extends AdViewHolder {

    public void loadAd(Context context, FrameLayout container, AdConfig config, final AdListener callback) {
        try {
            // If the view cannot be built, for example with a null container, the listener hears
            // unavailable at once. The repository is still queried, but its answers reach no view.
            if (this.view == null) {
                this.view = new ImageAdView(context, container, callback);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onAdUnavailable();
            }
        }

        AdManager.getInstance().getRepository().loadAds(config, new AdCallback<AdData>() {
            @Override
            public void onSuccess(List<AdData> ads, int interval) {
                if (ads.isEmpty()) {
                    if (view != null) {
                        view.notifyUnavailable();
                    }
                    return;
                }
                showAd(ads.get(0));
            }

            @Override
            public void onFailure(int errCode, Object reason) {
                if (view != null) {
                    view.notifyUnavailable();
                }
            }
        });
    }

    private void showAd(AdData ad) {
        if (view != null) {
            view.postAd(ad);
        }
    }
}
