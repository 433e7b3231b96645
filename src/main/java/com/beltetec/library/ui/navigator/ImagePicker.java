/*
 * Passes to PhotoPicker.openAlbum; the chosen image comes back through the activity's
 * onActivityResult with the same request code.
 */
package com.beltetec.library.ui.navigator;

import android.app.Activity;

import com.beltetec.library.ui.picker.PhotoPicker;

/**
 * 从相册选图, 结果回到 onActivityResult(requestCode, ..)
 */
public class ImagePicker {

    public static void open(Activity activity, int requestCode) {
        PhotoPicker.openAlbum(activity, requestCode);
    }
}
