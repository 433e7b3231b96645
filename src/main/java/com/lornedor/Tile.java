/*
 * Mutable record for one image region: sample size, decoded bitmap, load and visibility flags.
 */
package com.lornedor;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class Tile {

    public Rect region;

    public int sampleSize;

    public Bitmap bitmap;

    public boolean loaded;

    public boolean visible;

    public Rect visibleRect;

    public Rect imageRect;
}
