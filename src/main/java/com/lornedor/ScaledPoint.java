/*
 * Mutable scale with a point. reset zeroes both in place, and the second constructor keeps the
 * caller's PointF itself.
 */
package com.lornedor;

import android.graphics.PointF;

public class ScaledPoint {
    public float scale;
    public final PointF point;

    public ScaledPoint() {
        scale = 0f;
        point = new PointF(0, 0);
    }

    public ScaledPoint(float scale, PointF point) {
        this.scale = scale;
        this.point = point;
    }

    public void reset() {
        scale = 0f;
        point.set(0, 0);
    }
}
