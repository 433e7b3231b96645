/*
 * Sizes an image view from a height-to-width ratio, so its space is reserved before any image is
 * set. A ratio of zero or below falls back to normal ImageView measuring.
 */
package com.beltetec.library.comic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 漫画页图片: 高度 = 宽度 * percent (图片的高宽比), 图片未加载时也占好位置.
 */
public class ReadImageView extends ImageView {

    private float percent = 0;

    public ReadImageView(Context context) {
        super(context);
    }

    public ReadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param percent 高/宽; 0 或以下时按图片自身大小测量
     */
    public void setPercent(float percent) {
        // A new layout is requested only when the ratio actually changes.
        if (this.percent != percent) {
            this.percent = percent;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (percent > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height is the width times the ratio, truncated, and the parent's height spec is
            // ignored. For example, width 1080 and ratio 1.5 give 1620.
            setMeasuredDimension(width, (int) (width * percent));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
