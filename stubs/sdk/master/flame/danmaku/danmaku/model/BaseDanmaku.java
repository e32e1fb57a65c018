// Stand-in for DanmakuFlameMaster (master.flame.danmaku); written for this project: a simple view
// that scrolls the added danmaku texts, no caches, no filters, no parsers of real files.
package master.flame.danmaku.danmaku.model;

/** One danmaku item: its text, style, type and the play time at which it appears. */
public class BaseDanmaku {
    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;
    /** Stays at the top, centred. */
    public static final int TYPE_FIX_TOP = 5;

    private final int type;
    private long time;

    public CharSequence text;
    public int userId;
    public String userHash;
    public int textColor;
    public int textShadowColor;
    public int borderColor;
    public float textSize;
    public int padding;
    public byte priority;
    public boolean isLive;

    /** Size measured by the cache stuffer, in pixels. */
    public float paintWidth;
    public float paintHeight;
    /** Row on screen, -1 until the view places the item. */
    public int line = -1;
    /** Whether the view has already reported the item as shown. */
    public boolean shown;

    public BaseDanmaku(int type) {
        this.type = type;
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
}
