package master.flame.danmaku.b.d;

import android.text.TextUtils;

import master.flame.danmaku.danmaku.model.android.DrawingCache;
import master.flame.danmaku.danmaku.model.android.DrawingCacheHolder;
import master.flame.danmaku.danmaku.model.AbsDisplayer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;

public class a_2 {

    /**
     * Collision test for two items with the same o() value. A gap other.s() - item.s() of zero or
     * less always counts as a collision. Otherwise the gap must be under duration and neither item
     * may report f(). Types 5 and 4 then collide on timing alone. Other types also compare
     * rectangles at currentTime and at item.s() + item.a().
     */
    public static boolean a(IDisplayer disp,
            BaseDanmaku item, BaseDanmaku other, long duration, long currentTime) {
        boolean collision = false;
        int type = item.getType();
        if (type == other.getType() && !item.isOutside()) {
            long deltaDur = other.getActualTime() - item.getActualTime();
            if (deltaDur <= 0) {
                collision = true;
            } else {
                if (Math.abs(deltaDur) < duration && !item.isTimeOut() && !other.isTimeOut()) {
                    if (type == 5 || type == 4) {
                        collision = true;
                    } else
                        if (a(disp, item, other, currentTime)
                                || a(disp, item, other, item.getActualTime() + item.getDuration())) {
                            collision = true;
                        }
                }
            }
        }
        return collision;
    }
    
    /**
     * If either a(disp, time) result is null, the pair does not collide at that time.
     */
    private static boolean a(IDisplayer disp,
                                          BaseDanmaku item, BaseDanmaku other, long startTime) {
        float[] r1 = item.getRectAtTime(disp, startTime);
        float[] r2 = other.getRectAtTime(disp, startTime);
        if (r1 != null && r2 != null) {
            return a(item.getType(), other.getType(), r1, r2);
        }
        return false;
    }

    /**
     * Only types 1 and 6 can return true, and only when both types match. Type 1 tests rect2[0] <
     * rect1[2], e.g. 80 < 100 gives true. Type 6 tests rect2[2] > rect1[0].
     */
    private static boolean a(int type, int type2,
            float[] rect1, float[] rect2) {
        boolean result = false;
        if (type == type2) {
            switch (type) {
                case 1:
                    if (rect2[0] < rect1[2]) {
                        result = true;
                    } else {
                        result = false;
                    }
                    break;
                case 6:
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
     * Reuses the given cache when it is not null and sizes it from n and o rounded up. The item is
     * drawn only when h() returns an object.
     */
    public static DrawingCache a(BaseDanmaku item, IDisplayer disp,
                                           DrawingCache reuse, int maxWidth) {
        DrawingCache cache = reuse;
        if (reuse == null) {
            cache = new DrawingCache();
        }
        cache.build((int) Math.ceil(item.paintWidth), (int) Math.ceil(item.paintHeight), disp.getDensityDpi(), false, maxWidth);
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
    public static int a(int b, int x, int y) {
        return b * x * y;
    }

    /**
     * True only for two distinct objects whose b fields are the same reference or are equal. The
     * same object gives false, and so does a null b on item with a non-null b on other.
     */
    public static final boolean a(BaseDanmaku item, BaseDanmaku other) {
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
     * Orders by r() first, then by q. A null item sorts before a non-null one, and identical
     * references compare as 0.
     */
    public static final int b(BaseDanmaku item, BaseDanmaku other) {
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
     * trailing empty pieces, so "a/n" yields two lines. Without a split, c is left as it was.
     */
    public static void a(BaseDanmaku item, CharSequence text) {
        item.text = text;
        if (!TextUtils.isEmpty(text) && text.toString().contains("/n")) {
            String[] lines = String.valueOf(item.text).split("/n", -1);
            if (lines.length > 1) {
                item.lines = lines;
            }
        }
    }

}
