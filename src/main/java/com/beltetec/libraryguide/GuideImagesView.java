/*
 * An ImageView that adds itself at full size over a given root, by default the Activity's content
 * view, and shows image resources one at a time. Each tap shows the next image. After the last
 * image the view hides and removes itself from its parent. Any click listener set on it is
 * replaced by one that calls showNext.
 */
package com.beltetec.libraryguide;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏依次显示引导图片，点击切换到下一张
 */
public class GuideImagesView extends ImageView {
    private List<Integer> imageIds = new ArrayList<>();
    private int index = 0;
    private Activity activity;

    public GuideImagesView(Context context) {
        this(context, null);
    }

    public GuideImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only an Activity context lets showGuide(int...) find the content root; with any other
        // context activity stays null and that overload returns false.
        if (context instanceof Activity) activity = (Activity) context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Passing null still goes through the override below, which installs the tap-to-advance
        // listener.
        setOnClickListener(null);
    }

    public boolean showGuide(int... images) {
        if (activity == null) return false;
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        return showGuide(contentView, images);

    }

    public boolean showGuide(ViewGroup contentView, int... images) {
        boolean result = false;
        // A null root or a null or empty image array adds nothing and returns false.
        if (contentView != null && images != null && images.length != 0) {
            result = true;
            // android.R.id.content rootlayout
            contentView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Resetting the index makes a reused view start again from the first image.
            index = 0;
            setScaleType(ImageView.ScaleType.FIT_XY);
            imageIds.clear();
            for (int picId : images) {
                imageIds.add(picId);
            }
            // Shows the first image at once and leaves the index at 1.
            showNext();
        }
        return result;
    }

    public void showNext() {
        int size = imageIds.size();
        // With 3 images, the third tap finds index 3 and removes the view.
        if (index >= size) {
            setVisibility(View.GONE);
            ViewGroup rootView = (ViewGroup) getParent();
            if (rootView != null) rootView.removeView(this);
        } else {
            int id = imageIds.get(index++);
            setImageResource(id);
        }

    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener passed in is ignored.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showNext();
            }
        });
    }
}
