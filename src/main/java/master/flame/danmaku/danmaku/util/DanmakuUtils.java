package master.flame.danmaku.danmaku.util;

import android.text.TextUtils;

import master.flame.danmaku.danmaku.model.android.DrawingCache;
import master.flame.danmaku.danmaku.model.android.DrawingCacheHolder;
import master.flame.danmaku.danmaku.model.AbsDisplayer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;

public class DanmakuUtils {

    /**
     * Collision test for two items of the same type. A gap other.getActualTime() -
     * item.getActualTime() of zero or less always counts as a collision. Otherwise the gap must be
     * under duration and neither item may report isTimeOut(). Fixed top and bottom items then
     * collide on timing alone. Other types also compare rectangles at currentTime and at
     * item.getActualTime() + item.getDuration().
     */
    public static boolean willHitInDuration(IDisplayer disp,
            BaseDanmaku item, BaseDanmaku other, long duration, long currentTime) {
        boolean collision = false;
        int type = item.getType();
        if (type == other.getType() && !item.isOutside()) {
            long deltaDur = other.getActualTime() - item.getActualTime();
            if (deltaDur <= 0) {
                collision = true;
            } else {
                if (Math.abs(deltaDur) < duration && !item.isTimeOut() && !other.isTimeOut()) {
                    if (type == BaseDanmaku.TYPE_FIX_TOP || type == BaseDanmaku.TYPE_FIX_BOTTOM) {
                        collision = true;
                    } else
                        if (checkHitAtTime(disp, item, other, currentTime)
                                || checkHitAtTime(disp, item, other, item.getActualTime() + item.getDuration())) {
                            collision = true;
                        }
                }
            }
        }
        return collision;
    }
    
    /**
     * If either getRectAtTime(disp, time) result is null, the pair does not collide at that time.
     */
    private static boolean checkHitAtTime(IDisplayer disp,
                                          BaseDanmaku item, BaseDanmaku other, long startTime) {
        float[] r1 = item.getRectAtTime(disp, startTime);
        float[] r2 = other.getRectAtTime(disp, startTime);
        if (r1 != null && r2 != null) {
            return checkHit(item.getType(), other.getType(), r1, r2);
        }
        return false;
    }

    /**
     * Only scrolling types can return true, and only when both types match. Right-to-left tests
     * rect2[0] < rect1[2], e.g. 80 < 100 gives true. Left-to-right tests rect2[2] > rect1[0].
     */
    private static boolean checkHit(int type, int type2,
            float[] rect1, float[] rect2) {
        boolean result = false;
        if (type == type2) {
            switch (type) {
                case BaseDanmaku.TYPE_SCROLL_RL:
                    if (rect2[0] < rect1[2]) {
                        result = true;
                    } else {
                        result = false;
                    }
                    break;
                case BaseDanmaku.TYPE_SCROLL_LR:
                    if (rect2[2] > rect1[0]) {
                        result = true;
                    } else {
                        result = false;
                    }
                    break;
            }
        }
        return result;
    }
    
    /**
     * Reuses the given cache when it is not null and sizes it from paintWidth and paintHeight
     * rounded up. The item is drawn only when get() returns an object.
     */
    public static DrawingCache buildDanmakuDrawingCache(BaseDanmaku item, IDisplayer disp,
                                           DrawingCache reuse, int bitsPerPixel) {
        DrawingCache cache = reuse;
        if (reuse == null) {
            cache = new DrawingCache();
        }
        cache.build((int) Math.ceil(item.paintWidth), (int) Math.ceil(item.paintHeight), disp.getDensityDpi(), false, bitsPerPixel);
        DrawingCacheHolder obj = cache.get();
        if (obj != null) {
            AbsDisplayer danmakuView = (AbsDisplayer) disp;
            danmakuView.drawDanmaku(item, obj.canvas, 0, 0, true);
            if (disp.isHardwareAccelerated()) {
                obj.splitWith(disp.getWidth(), disp.getHeight(), disp.getMaximumCacheWidth(), disp.getMaximumCacheHeight());
            }
        }
        return cache;
    }

    /**
     * The product is not range-checked, so it wraps on int overflow.
     */
    public static int getCacheSize(int w, int h, int bytesPerPixel) {
        return w * h * bytesPerPixel;
    }

    /**
     * True only for two distinct objects whose text fields are the same reference or are equal. The
     * same object gives false, and so does a null text on item with a non-null text on other.
     */
    public static final boolean isDuplicate(BaseDanmaku item, BaseDanmaku other) {
        boolean hasSameText = false;
        if (item != other) {
            if (item.text == other.text) {
                hasSameText = true;
            } else if (item.text != null){
                hasSameText = item.text.equals(other.text);
            }
        }
        return hasSameText;
    }
    
    /**
     * Orders by getTime() first, then by index. A null item sorts before a non-null one, and identical
     * references compare as 0.
     */
    public static final int compare(BaseDanmaku item, BaseDanmaku other) {
       int ret = -1;
       if (item == other) {
           ret = 0;
       } else if (item != null) {
           if (other == null) {
               ret = 1;
           } else {
               long diff = item.getTime() - other.getTime();
               if (diff > 0L) {
                   ret = 1;
               } else if (diff < 0L) {
                   ret = -1;
               } else {
                   diff = item.index - other.index;
                   if (diff != 0) {
                       if (diff < 0L) {
                           ret = -1;
                       } else {
                           ret = 1;
                       }
                   } else {
                       ret = item.hashCode() < other.hashCode() ? -1 : (item.hashCode() == other.hashCode() ? 0 : 1);
                   }
               }
           }
       }
       return ret;
    }

    /**
     * The split happens only on the two-character sequence "/n", not on a newline. Limit -1 keeps
     * trailing empty pieces, so "a/n" yields two lines. Without a split, lines is left as it was.
     */
    public static void fillText(BaseDanmaku item, CharSequence text) {
        item.text = text;
        if (!TextUtils.isEmpty(text) && text.toString().contains("/n")) {
            String[] lines = String.valueOf(item.text).split("/n", -1);
            if (lines.length > 1) {
                item.lines = lines;
            }
        }
    }

}
