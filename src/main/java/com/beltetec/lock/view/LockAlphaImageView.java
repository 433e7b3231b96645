/*
 * An image view that takes the fitted bitmap from LockHdImageView and passes it through the
 * inherited blurBitmap at radius 25, so any image set on it is shown blurred.
 */
package com.beltetec.lock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import java.io.File;

public class LockAlphaImageView extends LockHdImageView {

    public LockAlphaImageView(Context context) {
        super(context);
    }

    public LockAlphaImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Bitmap fitToView(Bitmap src) {
        Bitmap bitmap = super.fitToView(src);
        bitmap = blurBitmap(bitmap, 25f);
        return bitmap;
    }

    @Override
    public void setImageFile(File file) {
        // Delegates unchanged; the blur comes from the fitToView override.
        super.setImageFile(file);
    }
}
