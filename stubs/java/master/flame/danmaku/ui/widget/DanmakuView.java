// Stand-in for DanmakuFlameMaster (master.flame.danmaku), written from its callers in this project.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.AbsDisplayer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.DrawingCache;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * A view that moves its danmakus across itself on a 16 ms timer. Each danmaku appears when the
 * clock reaches its time, takes the first free line and leaves after its duration.
 */
public class DanmakuView extends View {

    private static final long FRAME_MS = 16;

    private DrawHandler.Callback mCallback;
    private DanmakuContext mContext;
    private BaseDanmakuParser mParser;
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private final Danmakus mDanmakus = new Danmakus();
    private final Set<BaseDanmaku> mShown = new HashSet<>();
    private final Map<BaseDanmaku, DrawingCache> mCaches = new HashMap<>();
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused = true;
    private boolean mDanmakuVisible = true;
    private boolean mDrawingCacheEnabled;
    private boolean mHadDanmakus;
    private long mBaseTime;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (!mStarted || mPaused) {
                return;
            }
            mTimer.update(SystemClock.uptimeMillis() - mBaseTime);
            if (mCallback != null) {
                mCallback.updateTimer(mTimer);
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    /** Loads the parser's danmakus; Callback.prepared follows on the main thread. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        mParser = parser;
        mContext = config;
        updateDisplayer();
        parser.setConfig(config).setDisplayer(config.getDisplayer()).setTimer(mTimer);
        // Here the parser's danmakus are read at once on the calling thread. DanmakuFlameMaster's
        // prepare instead hands parsing to its draw handler, which by default runs on its own
        // thread, and returns before the parsing is done.
        IDanmakus loaded = parser.getDanmakus();
        if (loaded != null) {
            for (BaseDanmaku danmaku : new ArrayList<>(loaded.getCollection())) {
                addDanmaku(danmaku);
            }
        }
        mPrepared = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (mPrepared && mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        mDrawingCacheEnabled = enable;
    }

    public void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        synchronized (mDanmakus) {
            if (mContext != null && mContext.isDuplicateMergingEnabled()) {
                for (BaseDanmaku other : mDanmakus.getCollection()) {
                    if (other.text != null && other.text.toString().equals(String.valueOf(item.text))) {
                        return;
                    }
                }
            }
            item.setTimer(mTimer);
            mDanmakus.addItem(item);
        }
        postInvalidate();
    }

    public void removeAllLiveDanmakus() {
        synchronized (mDanmakus) {
            Iterator<BaseDanmaku> it = mDanmakus.getCollection().iterator();
            while (it.hasNext()) {
                BaseDanmaku item = it.next();
                if (item.isLive) {
                    it.remove();
                    forget(item);
                }
            }
        }
        postInvalidate();
    }

    /** Starts the clock from 0. */
    public void start() {
        if (!mPrepared) {
            return;
        }
        mTimer.update(0);
        mStarted = true;
        mPaused = false;
        mBaseTime = SystemClock.uptimeMillis();
        removeCallbacks(mFrame);
        post(mFrame);
    }

    public void pause() {
        mPaused = true;
        removeCallbacks(mFrame);
    }

    public void resume() {
        if (mPrepared && mStarted && mPaused) {
            mPaused = false;
            mBaseTime = SystemClock.uptimeMillis() - mTimer.currMillisecond;
            removeCallbacks(mFrame);
            post(mFrame);
        }
    }

    public boolean isPaused() {
        return !mStarted || mPaused;
    }

    public void show() {
        mDanmakuVisible = true;
        postInvalidate();
    }

    public void hide() {
        mDanmakuVisible = false;
        postInvalidate();
    }

    public void release() {
        mStarted = false;
        mPrepared = false;
        mPaused = true;
        removeCallbacks(mFrame);
        synchronized (mDanmakus) {
            for (BaseDanmaku item : mDanmakus.getCollection()) {
                forget(item);
            }
            mDanmakus.clear();
        }
        if (mParser != null) {
            mParser.release();
        }
        postInvalidate();
    }

    public long getCurrentTime() {
        return mTimer.currMillisecond;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDisplayer();
    }

    private void updateDisplayer() {
        if (mContext == null) {
            return;
        }
        AbsDisplayer displayer = mContext.getDisplayer();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        displayer.setDensities(metrics.density, metrics.densityDpi, metrics.scaledDensity);
        displayer.setSize(getWidth(), getHeight());
        displayer.setHardwareAccelerated(isHardwareAccelerated());
    }

    private void forget(BaseDanmaku item) {
        mShown.remove(item);
        DrawingCache cache = mCaches.remove(item);
        if (cache != null) {
            cache.destroy();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mContext == null) {
            return;
        }
        AbsDisplayer displayer = mContext.getDisplayer();
        long now = mTimer.currMillisecond;
        boolean finished = false;
        synchronized (mDanmakus) {
            Iterator<BaseDanmaku> it = mDanmakus.getCollection().iterator();
            while (it.hasNext()) {
                BaseDanmaku item = it.next();
                if (item.isTimeOut(now)) {
                    it.remove();
                    forget(item);
                    continue;
                }
                if (item.isOutside(now)) {
                    continue;
                }
                if (!item.isMeasured()) {
                    displayer.measure(item, false);
                }
                if (!mShown.contains(item)) {
                    if (!placeOnLine(item, now)) {
                        it.remove();
                        continue;
                    }
                    mShown.add(item);
                    if (mCallback != null) {
                        mCallback.danmakuShown(item);
                    }
                }
                if (mDanmakuVisible) {
                    drawItem(canvas, displayer, item, now);
                }
            }
            boolean empty = mDanmakus.isEmpty();
            finished = mHadDanmakus && empty;
            mHadDanmakus = !empty;
        }
        if (finished && mCallback != null) {
            mCallback.drawingFinished();
        }
    }

    private void drawItem(Canvas canvas, AbsDisplayer displayer, BaseDanmaku item, long now) {
        float[] rect = item.getRectAtTime(displayer, now);
        if (rect == null) {
            return;
        }
        if (!mDrawingCacheEnabled) {
            displayer.drawDanmaku(item, canvas, rect[0], rect[1], false);
            return;
        }
        DrawingCache cache = mCaches.get(item);
        if (cache == null) {
            cache = new DrawingCache();
            cache.build((int) Math.ceil(item.paintWidth), (int) Math.ceil(item.paintHeight),
                    displayer.getDensityDpi(), false, 32);
            displayer.drawDanmaku(item, cache.get().canvas, 0, 0, false);
            mCaches.put(item, cache);
        }
        canvas.drawBitmap(cache.get().bitmap, rect[0], rect[1], null);
    }

    /**
     * Takes the first line where no danmaku of the same type is still entering (scrolling) or
     * showing (fixed). With no free line the danmaku is dropped when its type must not overlap,
     * else it shares a line.
     */
    private boolean placeOnLine(BaseDanmaku item, long now) {
        AbsDisplayer displayer = mContext.getDisplayer();
        float lineHeight = Math.max(1f, item.paintHeight);
        int height = displayer.getHeight();
        int maxLines = Math.max(1, (int) (height / lineHeight));
        Integer limit = mContext.getMaximumLines().get(item.getType());
        if (limit != null && limit > 0) {
            maxLines = Math.min(maxLines, limit);
        }
        for (int line = 0; line < maxLines; line++) {
            float y = lineTop(item, line, lineHeight, height);
            if (isLineFree(item, y, now)) {
                item.layout(displayer, 0, y);
                return true;
            }
        }
        if (Boolean.TRUE.equals(mContext.getOverlappingEnablePairs().get(item.getType()))) {
            return false;
        }
        item.layout(displayer, 0, lineTop(item, mShown.size() % maxLines, lineHeight, height));
        return true;
    }

    private float lineTop(BaseDanmaku item, int line, float lineHeight, int height) {
        if (item.getType() == BaseDanmaku.TYPE_FIX_BOTTOM) {
            return height - (line + 1) * lineHeight;
        }
        return line * lineHeight;
    }

    private boolean isLineFree(BaseDanmaku item, float y, long now) {
        AbsDisplayer displayer = mContext.getDisplayer();
        for (BaseDanmaku other : mShown) {
            if (other.getType() != item.getType() || Math.abs(other.getTop() - y) >= 1f) {
                continue;
            }
            float[] rect = other.getRectAtTime(displayer, now);
            if (rect == null) {
                continue;
            }
            if (item.getType() == BaseDanmaku.TYPE_SCROLL_RL && rect[2] < displayer.getWidth()) {
                continue;
            }
            if (item.getType() == BaseDanmaku.TYPE_SCROLL_LR && rect[0] > 0) {
                continue;
            }
            return false;
        }
        return true;
    }
}
