/*
 * Builds the intent that launches CropActivity and reads what it returns. of stores the source and
 * output Uris; the Builder adds aspect and background color extras; start launches the activity
 * for a result. getOutput and getError read the extras CropActivity puts in the result intent,
 * using the extra names declared here.
 */
package com.beltetec.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 图片裁剪: of(源图, 输出) 设置参数后 start(activity, requestCode).
 * 结果回到 onActivityResult: 成功为 RESULT_OK, getOutput 得到输出 Uri;
 * 失败为 RESULT_ERROR (404), getError 得到原因.
 */
public class CropHelper {

    /**
     * The resultCode on failure; RESULT_OK means success, and any other code, such as
     * RESULT_CANCELED, means the activity closed without a crop result.
     */
    public static final int RESULT_ERROR = 404;

    /**
     * Package-private keys shared with CropActivity; renaming one changes both sides together.
     */
    static final String EXTRA_SOURCE = "crop_source";
    static final String EXTRA_OUTPUT = "crop_output";
    static final String EXTRA_ASPECT = "crop_aspect";
    static final String EXTRA_THEME_COLOR = "crop_theme_color";
    static final String EXTRA_ERROR = "crop_error";

    public static Builder of(Uri source, Uri output) {
        return new Builder(source, output);
    }

    public static Uri getOutput(Intent result) {
        // A null intent gives null; a failed crop's result holds only the error extra, so this
        // also gives null then.
        return result == null ? null : result.getParcelableExtra(EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        Throwable error = result == null ? null : (Throwable) result.getSerializableExtra(EXTRA_ERROR);
        // Never returns null: a missing intent or a missing extra gives a generic
        // IllegalStateException.
        return error != null ? error : new IllegalStateException("crop failed");
    }

    public static class Builder {
        /**
         * One intent collects the extras across builder calls, and each later call overwrites the
         * earlier value of its key.
         */
        private final Intent intent = new Intent();

        Builder(Uri source, Uri output) {
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_OUTPUT, output);
        }

        /**
         * 宽高比 (宽 / 高), 不大于 0 时保持原图比例
         */
        public Builder withAspectRatio(float ratio) {
            intent.putExtra(EXTRA_ASPECT, ratio);
            return this;
        }

        public Builder withAspectRatio(int width, int height) {
            // A height of 0 gives 0, meaning keep the image's own ratio, instead of an infinite
            // ratio; for example, 16 and 9 give about 1.78.
            return withAspectRatio(height == 0 ? 0f : (float) width / height);
        }

        /**
         * 默认参数: 正方形
         */
        public Builder useDefaultOptions() {
            // Aspect 1 crops the largest centered square.
            return withAspectRatio(1f);
        }

        public Builder withDefaults() {
            return useDefaultOptions();
        }

        public Builder withThemeColor(int color) {
            intent.putExtra(EXTRA_THEME_COLOR, color);
            return this;
        }

        public Builder withTheme(int color) {
            return withThemeColor(color);
        }

        public void start(Activity activity, int requestCode) {
            // The target class is set at launch, so every builder starts CropActivity.
            intent.setClass(activity, CropActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
