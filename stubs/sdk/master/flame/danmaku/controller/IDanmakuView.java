// Stand-in for DanmakuFlameMaster (master.flame.danmaku); written for this project: a simple view
// that scrolls the added danmaku texts, no caches, no filters, no parsers of real files.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/** A view that plays danmaku items. */
public interface IDanmakuView {
    void setCallback(DrawHandler.Callback callback);

    /** Loads the parser's items; the callback's prepared() follows on the main thread. */
    void prepare(BaseDanmakuParser parser, DanmakuContext context);

    void enableDanmakuDrawingCache(boolean enable);

    boolean isPrepared();

    boolean isPaused();

    void start();

    void pause();

    void resume();

    void hide();

    void show();

    void release();

    /** Current play time in milliseconds. */
    long getCurrentTime();

    void addDanmaku(BaseDanmaku item);
}
