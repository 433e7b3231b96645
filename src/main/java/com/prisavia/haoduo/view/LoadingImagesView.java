/*
 * Builds a full-size ImageView from a drawable resource, adds it on top of a given container and
 * removes it on the first tap.
 */
package com.prisavia.haoduo.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 盖在界面上的指引图片，点击后移除
 */
public class LoadingImagesView {

    private Activity activity;

    public LoadingImagesView(Activity activity) {
        this.activity = activity;
    }

    /**
     * 在 parent 上铺满显示 drawableRes，点击任意处关闭
     */
    public void show(final ViewGroup parent, int drawableRes) {
        // Nothing is shown for a null container, or when the activity is missing or finishing.
        if (parent == null || activity == null || activity.isFinishing()) {
            return;
        }
        final ImageView guide = new ImageView(activity);
        guide.setScaleType(ImageView.ScaleType.FIT_XY);
        guide.setImageResource(drawableRes);
        // Made clickable so taps land on the overlay rather than on the views beneath it.
        guide.setClickable(true);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.removeView(guide);
            }
        });
        // Appended after the parent's existing children; each call adds one more overlay.
        parent.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
