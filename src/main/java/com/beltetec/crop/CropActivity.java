/*
 * Crops an image to an aspect ratio around its center with no user interaction. onCreate reads the
 * source, output, aspect and an optional background color from the intent and runs crop on an
 * AsyncTask thread. When that finishes, it sets RESULT_OK with the output Uri, or
 * CropHelper.RESULT_ERROR with the caught Throwable, and then finishes. crop reads the bounds
 * first to choose a power-of-two sample size, decodes, applies the EXIF rotation through
 * RotatedBitmap's matrix, draws the centered window onto a new bitmap and writes it as JPEG at
 * quality 90.
 */
package com.beltetec.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 按要求的宽高比从图片中心裁剪 (先按 EXIF 方向摆正), 写入输出 Uri 后返回结果.
 */
public class CropActivity extends LifeCycleActivity {

    /** 解码时长边不超过此值 */
    private static final int MAX_SIZE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The hasExtra check keeps the default window background when no color was given, since
        // the default int 0 would be a fully transparent color.
        if (intent.hasExtra(CropHelper.EXTRA_THEME_COLOR)) {
            getWindow().setBackgroundDrawable(new ColorDrawable(intent.getIntExtra(CropHelper.EXTRA_THEME_COLOR, 0)));
        }
        final Uri source = intent.getParcelableExtra(CropHelper.EXTRA_SOURCE);
        final Uri output = intent.getParcelableExtra(CropHelper.EXTRA_OUTPUT);
        // 0 means keep the image's own ratio, because crop trims only when aspect is above 0.
        final float aspect = intent.getFloatExtra(CropHelper.EXTRA_ASPECT, 0f);
        new AsyncTask<Void, Void, Throwable>() {
            @Override
            protected Throwable doInBackground(Void... voids) {
                try {
                    crop(source, output, aspect);
                    return null;
                } catch (Throwable e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Throwable error) {
                Intent result = new Intent();
                if (error == null) {
                    result.putExtra(CropHelper.EXTRA_OUTPUT, output);
                    setResult(RESULT_OK, result);
                } else {
                    // The Throwable travels as a Serializable extra; CropHelper.getError reads it
                    // back.
                    result.putExtra(CropHelper.EXTRA_ERROR, error);
                    setResult(CropHelper.RESULT_ERROR, result);
                }
                finish();
            }
        }.execute();
    }

    private void crop(Uri source, Uri output, float aspect) throws Exception {
        if (source == null || output == null) {
            throw new IllegalArgumentException("no source or output");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated, so this call returns null by design.
        decode(source, options);
        int sample = 1;
        // Doubles the sample until the long side fits. For 5000 × 3000: 5000/1 = 5000 and 5000/2 =
        // 2500 are too large, 5000/4 = 1250 fits, so sample is 4. If the bounds could not be read,
        // outWidth is -1 and sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
            sample *= 2;
        }
        // A fresh Options object, so inJustDecodeBounds is off and real pixels are decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("cannot decode image");
        }
        // The rotation is read from EXIF; the rotated width and height taken below decide the crop
        // size.
        RotatedBitmap rotated = new RotatedBitmap(bitmap, readRotation(source));
        int width = rotated.getRotatedWidth();
        int height = rotated.getRotatedHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (aspect > 0) {
            // A wider image keeps its full height and loses width. With aspect 1, 1600 × 900 gives
            // 1.78 > 1, so cropWidth = 900 and the result is 900 × 900. A 900 × 1600 image takes
            // the else branch and gets cropHeight = 900.
            if ((float) width / height > aspect) {
                cropWidth = Math.round(height * aspect);
            } else {
                cropHeight = Math.round(width / aspect);
            }
        }
        Bitmap result = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifting by half of the trimmed amount centers the window. In the 1600 × 900 case the
        // canvas moves left by 350, so columns 350 to 1249 land in the result.
        canvas.translate(-(width - cropWidth) / 2f, -(height - cropHeight) / 2f);
        canvas.drawBitmap(bitmap, rotated.getMatrix(), null);
        rotated.recycle();
        // Opened only after decoding and drawing succeed, so an image that cannot be decoded never
        // reaches the output.
        OutputStream out = getContentResolver().openOutputStream(output);
        if (out == null) {
            throw new IllegalArgumentException("cannot write output");
        }
        try {
            // Always JPEG at quality 90, whatever the source format or the output name.
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            // The finally block closes the stream and frees result even if compress throws.
            out.close();
            result.recycle();
        }
    }

    /**
     * Opens a new stream for each call, because crop decodes twice and a content stream cannot be
     * rewound.
     */
    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IllegalArgumentException("cannot open image");
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private int readRotation(Uri uri) {
        InputStream in = null;
        try {
            ExifInterface exif;
            // file: URIs are read by path on every API level. Other schemes need the stream
            // constructor, which exists from API 24 (N), so on older versions their rotation is
            // taken as 0.
            if ("file".equals(uri.getScheme())) {
                exif = new ExifInterface(uri.getPath());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && (in = getContentResolver().openInputStream(uri)) != null) {
                exif = new ExifInterface(in);
            } else {
                return 0;
            }
            int orientation = exif
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the plain 90, 180 and 270 tags are mapped; mirrored orientations such as
            // FLIP_HORIZONTAL or TRANSPOSE fall through to 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // A failure while reading EXIF means no rotation, rather than a failed crop.
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
