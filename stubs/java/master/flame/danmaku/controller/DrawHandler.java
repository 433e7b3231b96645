// Stand-in for DanmakuFlameMaster (master.flame.danmaku), written from its callers in this project.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * Only the callback interface is used; DanmakuView drives its own clock.
 */
public class DrawHandler {

    public interface Callback {
        /** The parser's danmakus are loaded and the view can be started. */
        void prepared();

        /** Called on every frame with the view's clock. */
        void updateTimer(DanmakuTimer timer);

        /** A danmaku appears on screen for the first time. */
        void danmakuShown(BaseDanmaku danmaku);

        /** Every danmaku on screen has run out. */
        void drawingFinished();
    }
}
