// Stand-in for DanmakuFlameMaster (master.flame.danmaku), written from its callers in this project.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class DanmakuFactory {

    public static final long COMMON_DANMAKU_DURATION = 3800;

    private long scrollDuration = COMMON_DANMAKU_DURATION;

    public static DanmakuFactory create() {
        return new DanmakuFactory();
    }

    public void updateDurationFactor(float f) {
        scrollDuration = (long) (COMMON_DANMAKU_DURATION * f);
    }

    /** Types 1 and 6 scroll, 4 and 5 stay fixed; any other type gives null. */
    public BaseDanmaku createDanmaku(int type) {
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
            case BaseDanmaku.TYPE_SCROLL_LR:
                return new BaseDanmaku(type, scrollDuration);
            case BaseDanmaku.TYPE_FIX_TOP:
            case BaseDanmaku.TYPE_FIX_BOTTOM:
                return new BaseDanmaku(type, COMMON_DANMAKU_DURATION);
            // Type 7 also lands here and gives null in this stub, unlike DanmakuFlameMaster, which
            // builds a special, positioned danmaku for it.
            default:
                return null;
        }
    }

    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        if (context != null) {
            return context.mDanmakuFactory.createDanmaku(type);
        }
        return createDanmaku(type);
    }
}
