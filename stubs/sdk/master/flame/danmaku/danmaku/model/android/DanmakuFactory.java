// Stand-in for DanmakuFlameMaster (master.flame.danmaku); written for this project: a simple view
// that scrolls the added danmaku texts, no caches, no filters, no parsers of real files.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Color;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Makes danmaku items with default style: white 16 px text. */
public class DanmakuFactory {
    public BaseDanmaku createDanmaku(int type) {
        if (type != BaseDanmaku.TYPE_SCROLL_RL && type != BaseDanmaku.TYPE_FIX_TOP) {
            return null;
        }
        BaseDanmaku danmaku = new BaseDanmaku(type);
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = Color.BLACK;
        danmaku.textSize = 16;
        return danmaku;
    }
}
