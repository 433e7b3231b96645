/*
 * Decodes sub-rectangles of a source image at a given sample size after initialize sets it up from
 * a Context, Uri and Point. isReady reports readiness, and recycle releases it.
 */
package com.lornedor.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface ImageDecoder {

    void initialize(Context context, Uri uri, Point sWH) throws Exception;

    Bitmap decodeRegion(Rect sRect, int sampleSize);

    boolean isReady();

    void recycle();
}
