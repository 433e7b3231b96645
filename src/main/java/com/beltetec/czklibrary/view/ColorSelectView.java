/*
 * A round colour swatch drawn by hand. setColor and setSelected store state and call invalidate,
 * and onDraw paints either a filled circle with a white tick or an outline ring, depending on
 * isSelected. The circle fits the shorter side and sits at the left edge.
 */
package com.beltetec.czklibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可选中的色块: 左侧 (正方形区域) 画一个圆, 选中时实心并带白色对勾, 未选中时只画圆环.
 */
public class ColorSelectView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used until setColor is called.
     */
    private int color = 0xffff6b81;

    public ColorSelectView(Context context) {
        this(context, null);
    }

    public ColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle fits the shorter side. For a 200 x 64 view: size 64, stroke 4, radius 28,
        // centre (32, 32), so the circle touches the left edge and the rest of the width stays
        // empty.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 16f;
        // Taking the stroke off the half size keeps the ring's outer edge inside the square even
        // though a stroke is drawn centred on the circle.
        float radius = size / 2f - stroke;
        float cx = size / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(color);
        paint.setStrokeWidth(stroke);
        if (isSelected()) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, radius, paint);
            // The tick is two white strokes of the same width: down from the left to a point just
            // left of the centre, then up to the right.
            paint.setColor(0xffffffff);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(cx - radius / 2f, cy, cx - radius / 8f, cy + radius / 3f, paint);
            canvas.drawLine(cx - radius / 8f, cy + radius / 3f, cx + radius / 2f, cy - radius / 3f, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
