/*
 * Read-only description of an image load: source Uri, orientation, optional size, crop rectangle,
 * scale and center, and a ready callback.
 */
package com.lornedor;

import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.Nullable;

public interface ImageRequest {

    Uri getUri();

    int getOrientation();

    @Nullable
    ImageSize getSize();

    Rect getCropRect();

    ScaleAndCenter getScaleCenter();

    ImageReadyCallback getCallback();
}
