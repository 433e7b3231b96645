/*
 * The same call as PhotoPicker.openAlbum under another name; a null activity starts nothing.
 */
package com.beltetec.library.ui.picker;

import android.app.Activity;

/**
 * 从相册选图, 结果回到 onActivityResult(requestCode, ..)
 */
public class ImagePicker {

    public static void openGallery(Activity activity, int requestCode) {
        PhotoPicker.openAlbum(activity, requestCode);
    }
}
