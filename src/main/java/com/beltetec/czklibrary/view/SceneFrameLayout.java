/*
 * A FrameLayout that can be given a fixed size. setSceneSize stores the width and height and asks
 * for a new layout, and onMeasure replaces the parent's measure specs with exact ones while both
 * values are positive.
 */
package com.beltetec.czklibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 场景卡片: setSceneSize 给出宽高后按这个大小测量; 为 0 时按布局参数.
 */
public class SceneFrameLayout extends FrameLayout {

    private int sceneWidth;
    private int sceneHeight;

    public SceneFrameLayout(Context context) {
        this(context, null);
    }

    public SceneFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSceneSize(int width, int height) {
        // Setting the same size again does no layout pass.
        if (sceneWidth != width || sceneHeight != height) {
            sceneWidth = width;
            sceneHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both values must be above 0: setSceneSize(300, 0) falls back to the specs from the
        // parent, so it acts like no scene size at all.
        if (sceneWidth > 0 && sceneHeight > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(sceneWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(sceneHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
