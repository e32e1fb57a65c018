// Stand-in for DanmakuFlameMaster (master.flame.danmaku); written for this project: a simple view
// that scrolls the added danmaku texts, no caches, no filters, no parsers of real files.
package master.flame.danmaku.danmaku.model;

/** Play time of a danmaku view, in milliseconds since it started (paused time excluded). */
public class DanmakuTimer {
    public long currMillisecond;

    public void update(long millis) {
        currMillisecond = millis;
    }
}
