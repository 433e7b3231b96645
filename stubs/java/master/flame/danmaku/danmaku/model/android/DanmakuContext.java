// Stand-in for DanmakuFlameMaster (master.flame.danmaku), written from its callers in this project.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.AbsDisplayer;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

/**
 * Settings shared by a DanmakuView and its parser.
 */
public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = DanmakuFactory.create();

    public float scrollSpeedFactor = 1.0f;

    private final AbsDisplayer mDisplayer = new AndroidDisplayer();
    private boolean mDuplicateMergingEnabled;
    private Map<Integer, Integer> mMaximumLinesPairs = new HashMap<>();
    private Map<Integer, Boolean> mOverlappingEnablePairs = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public AbsDisplayer getDisplayer() {
        return mDisplayer;
    }

    /** style: -1 default, 0 none, 1 shadow, 2 stroke; values[0] is the outline width. */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        mDisplayer.setDanmakuStyle(style, values);
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enable) {
        mDuplicateMergingEnabled = enable;
        return this;
    }

    public boolean isDuplicateMergingEnabled() {
        return mDuplicateMergingEnabled;
    }

    /** A larger factor makes scrolling danmakus stay longer on screen. */
    public DanmakuContext setScrollSpeedFactor(float p) {
        scrollSpeedFactor = p;
        mDanmakuFactory.updateDurationFactor(p);
        return this;
    }

    /** Type to maximum number of lines; null or a missing type means no limit. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> pairs) {
        mMaximumLinesPairs = pairs == null ? new HashMap<Integer, Integer>() : pairs;
        return this;
    }

    public Map<Integer, Integer> getMaximumLines() {
        return mMaximumLinesPairs;
    }

    /** Type to true when danmakus of that type must not overlap. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) {
        mOverlappingEnablePairs = pairs == null ? new HashMap<Integer, Boolean>() : pairs;
        return this;
    }

    public Map<Integer, Boolean> getOverlappingEnablePairs() {
        return mOverlappingEnablePairs;
    }
}
