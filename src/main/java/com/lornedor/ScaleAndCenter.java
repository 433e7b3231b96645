/*
 * Copies the center's x and y into floats, so getCenter returns a new PointF each time and
 * changing the passed or returned point leaves the stored values unchanged.
 */
package com.lornedor;

import android.graphics.PointF;

public class ScaleAndCenter {
    private float scale;
    private float centerX;
    private float centerY;

    public ScaleAndCenter(float scale, PointF center) {
        this.scale = scale;
        this.centerX = center.x;
        this.centerY = center.y;
    }

    public float getScale() {
        return scale;
    }

    public PointF getCenter() {
        return new PointF(centerX, centerY);
    }
}
