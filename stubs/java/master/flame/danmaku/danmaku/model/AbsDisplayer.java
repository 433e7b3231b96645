// Stand-in for DanmakuFlameMaster (master.flame.danmaku), written from its callers in this project.
package master.flame.danmaku.danmaku.model;

import android.graphics.Canvas;

public abstract class AbsDisplayer implements IDisplayer {

    public abstract void setSize(int width, int height);

    public abstract void setDensities(float density, int densityDpi, float scaledDensity);

    public abstract void setHardwareAccelerated(boolean enable);

    public abstract void setDanmakuStyle(int style, float[] values);

    /** Sets paintWidth and paintHeight of the danmaku from its text. */
    public abstract void measure(BaseDanmaku danmaku, boolean fromWorkerThread);

    /** Draws the danmaku's text with its top left corner at left, top. */
    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread);
}
