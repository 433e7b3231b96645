// Stand-in for DanmakuFlameMaster (master.flame.danmaku), written from its callers in this project.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class DrawingCacheHolder {

    public Canvas canvas;
    public Bitmap bitmap;
    public int width;
    public int height;

    public void buildCache(int w, int h, int density, boolean checkSizeEquals, int bitsPerPixel) {
        if (bitmap != null && (!checkSizeEquals || (w == width && h == height))
                && w <= bitmap.getWidth() && h <= bitmap.getHeight()) {
            bitmap.eraseColor(0);
            return;
        }
        width = Math.max(1, w);
        height = Math.max(1, h);
        bitmap = Bitmap.createBitmap(width, height,
                bitsPerPixel == 16 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
        if (density > 0) {
            bitmap.setDensity(density);
        }
        canvas = new Canvas(bitmap);
    }

    /** The stand-in keeps one bitmap per danmaku, so there is nothing to split into tiles. */
    public void splitWith(int dispWidth, int dispHeight, int maximumCacheWidth, int maximumCacheHeight) {
    }

    public void erase() {
        if (bitmap != null) {
            bitmap.eraseColor(0);
        }
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
        canvas = null;
    }
}
