// Stand-in for DanmakuFlameMaster (master.flame.danmaku), written from its callers in this project.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;

import master.flame.danmaku.danmaku.model.AbsDisplayer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Draws danmaku text with one Paint. Style 1 (shadow) and 2 (stroke) draw an outline in the
 * danmaku's textShadowColor under the text.
 */
public class AndroidDisplayer extends AbsDisplayer {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;
    private float density = 1;
    private int densityDpi = 160;
    private boolean hardwareAccelerated;
    private int style = -1;
    private float strokeWidth = 3.5f;

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void setDensities(float density, int densityDpi, float scaledDensity) {
        this.density = density;
        this.densityDpi = densityDpi;
    }

    @Override
    public void setHardwareAccelerated(boolean enable) {
        hardwareAccelerated = enable;
    }

    @Override
    public void setDanmakuStyle(int style, float[] values) {
        this.style = style;
        if (values != null && values.length > 0) {
            strokeWidth = values[0];
        }
    }

    private String[] linesOf(BaseDanmaku danmaku) {
        if (danmaku.lines != null) {
            return danmaku.lines;
        }
        return new String[]{danmaku.text == null ? "" : danmaku.text.toString()};
    }

    @Override
    public void measure(BaseDanmaku danmaku, boolean fromWorkerThread) {
        paint.setTextSize(danmaku.textSize > 0 ? danmaku.textSize : 25 * density);
        float w = 0;
        String[] lines = linesOf(danmaku);
        for (String line : lines) {
            w = Math.max(w, paint.measureText(line));
        }
        float outline = style > 0 ? strokeWidth : 0;
        danmaku.paintWidth = w + 2 * danmaku.padding + outline;
        danmaku.paintHeight = lines.length * paint.getFontSpacing() + 2 * danmaku.padding + outline;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread) {
        if (!danmaku.isMeasured()) {
            measure(danmaku, fromWorkerThread);
        }
        paint.setTextSize(danmaku.textSize > 0 ? danmaku.textSize : 25 * density);
        float x = left + danmaku.padding;
        float y = top + danmaku.padding - paint.ascent();
        for (String line : linesOf(danmaku)) {
            // Any positive style draws a stroked outline, so shadow style 1 looks the same as
            // stroke style 2 here, unlike DanmakuFlameMaster, which gives style 1 a blurred shadow
            // layer.
            if (style > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(danmaku.textShadowColor);
                canvas.drawText(line, x, y, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            paint.setColor(danmaku.textColor);
            canvas.drawText(line, x, y, paint);
            y += paint.getFontSpacing();
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public float getDensity() {
        return density;
    }

    @Override
    public int getDensityDpi() {
        return densityDpi;
    }

    @Override
    public boolean isHardwareAccelerated() {
        return hardwareAccelerated;
    }

    @Override
    public int getMaximumCacheWidth() {
        return Math.max(width, 1);
    }

    @Override
    public int getMaximumCacheHeight() {
        return Math.max(height, 1);
    }
}
