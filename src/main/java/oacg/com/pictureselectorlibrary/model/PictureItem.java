/*
 * Immutable value for one local media file, whose identity is the path alone.
 */
package oacg.com.pictureselectorlibrary.model;

import android.text.TextUtils;

/**
 * 本地的一张图片（或媒体文件），以路径区分
 */
public class PictureItem {

    private String path;
    private long duration;
    private int loaderId;
    private String mimeType;
    private int width;
    private int height;

    public PictureItem(String path, long duration, int loaderId, String mimeType, int width, int height) {
        this.path = path;
        this.duration = duration;
        this.loaderId = loaderId;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public int getLoaderId() {
        return loaderId;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PictureItem)) {
            return false;
        }
        // Equality ignores size, type, duration and loader id, so the same path loaded twice
        // counts as one item in sets or list lookups; two null paths are equal too.
        return TextUtils.equals(path, ((PictureItem) o).path);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: a null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }
}
