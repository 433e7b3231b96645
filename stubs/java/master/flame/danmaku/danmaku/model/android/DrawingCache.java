// Stand-in for DanmakuFlameMaster (master.flame.danmaku), written from its callers in this project.
package master.flame.danmaku.danmaku.model.android;

public class DrawingCache {

    private final DrawingCacheHolder mHolder = new DrawingCacheHolder();

    public void build(int w, int h, int density, boolean checkSizeEquals, int bitsPerPixel) {
        mHolder.buildCache(w, h, density, checkSizeEquals, bitsPerPixel);
    }

    public DrawingCacheHolder get() {
        if (mHolder.bitmap == null) {
            return null;
        }
        return mHolder;
    }

    public void destroy() {
        mHolder.recycle();
    }
}
