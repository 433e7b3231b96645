// Stand-in for DanmakuFlameMaster (master.flame.danmaku), written from its callers in this project.
package master.flame.danmaku.danmaku.util;

import android.text.TextUtils;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuUtils {

    /** Sets the text; "/n" in it splits it into lines. */
    public static void fillText(BaseDanmaku danmaku, CharSequence text) {
        danmaku.text = text;
        if (TextUtils.isEmpty(text) || !text.toString().contains("/n")) {
            return;
        }
        String[] lines = String.valueOf(danmaku.text).split("/n", -1);
        if (lines.length > 1) {
            danmaku.lines = lines;
        }
    }
}
