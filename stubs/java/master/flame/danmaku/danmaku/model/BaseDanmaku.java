// Stand-in for DanmakuFlameMaster (master.flame.danmaku), written from its callers in this project.
package master.flame.danmaku.danmaku.model;

/**
 * One comment. Scrolling types move across the display during their duration; fixed types stay
 * centred.
 */
public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_SCROLL_LR = 6;
    public static final int TYPE_FIX_TOP = 5;
    public static final int TYPE_FIX_BOTTOM = 4;

    public CharSequence text;
    public String[] lines;
    public int textColor;
    public int textShadowColor;
    public float textSize = -1;
    public int padding = 0;
    public byte priority = 0;
    public int index;
    public boolean isLive;
    public float paintWidth = -1;
    public float paintHeight = -1;

    private final int type;
    private final long duration;
    private long time;
    private float y;
    private DanmakuTimer mTimer;

    public BaseDanmaku(int type, long duration) {
        this.type = type;
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getActualTime() {
        return time;
    }

    public long getDuration() {
        return duration;
    }

    public void setTimer(DanmakuTimer timer) {
        mTimer = timer;
    }

    public boolean isMeasured() {
        return paintWidth > -1 && paintHeight > -1;
    }

    public boolean isTimeOut() {
        return mTimer == null || isTimeOut(mTimer.currMillisecond);
    }

    public boolean isTimeOut(long ctime) {
        return ctime - getActualTime() >= duration;
    }

    public boolean isOutside() {
        return mTimer == null || isOutside(mTimer.currMillisecond);
    }

    public boolean isOutside(long ctime) {
        long dtime = ctime - getActualTime();
        return dtime <= 0 || dtime >= duration;
    }

    /** Places the danmaku on its line; x is worked out from the time. */
    public void layout(IDisplayer displayer, float x, float y) {
        this.y = y;
    }

    public float getTop() {
        return y;
    }

    /** left, top, right, bottom at the given time, or null before it is measured. */
    public float[] getRectAtTime(IDisplayer displayer, long currTime) {
        if (!isMeasured()) {
            return null;
        }
        float width = displayer.getWidth();
        float passed = (currTime - getActualTime()) * (width + paintWidth) / duration;
        float left;
        if (type == TYPE_SCROLL_RL) {
            left = width - passed;
        } else if (type == TYPE_SCROLL_LR) {
            left = passed - paintWidth;
        } else {
            left = (width - paintWidth) / 2;
        }
        return new float[]{left, y, left + paintWidth, y + paintHeight};
    }
}
