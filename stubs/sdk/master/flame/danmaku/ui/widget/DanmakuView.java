// Stand-in for DanmakuFlameMaster (master.flame.danmaku); written for this project: a simple view
// that scrolls the added danmaku texts, no caches, no filters, no parsers of real files.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws danmaku items: a scrolling item enters at the right edge at its time and crosses the view
 * in {@link #DURATION} ms (times the context's speed factor); a top item stays centred for that
 * long. Items go on the first row whose last item has fully entered the view.
 */
public class DanmakuView extends View implements IDanmakuView {
    private static final long DURATION = 3800;
    private static final long FRAME = 16;

    private final DrawHandler handler = new DrawHandler();
    private final List<BaseDanmaku> items = new ArrayList<>();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private DanmakuContext config = DanmakuContext.create();
    private boolean visible = true;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        handler.setCallback(callback);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        config = context;
        // The parser's items are read here, on the calling thread, before prepare() returns; the
        // library instead loads them in its DrawHandler on a handler thread of its own, so a slow
        // parse() blocks the caller only in this stub.
        items.addAll(parser.getDanmakus().getItems());
        handler.prepare();
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        // Items are drawn directly each frame; there is no cache to turn on.
    }

    @Override
    public boolean isPrepared() {
        return handler.isPrepared();
    }

    @Override
    public boolean isPaused() {
        return handler.isPaused();
    }

    @Override
    public void start() {
        handler.start();
        invalidate();
    }

    @Override
    public void pause() {
        handler.pause();
    }

    @Override
    public void resume() {
        handler.resume();
        invalidate();
    }

    @Override
    public void hide() {
        visible = false;
        invalidate();
    }

    @Override
    public void show() {
        visible = true;
        invalidate();
    }

    @Override
    public void release() {
        for (BaseDanmaku d : items) {
            releaseItem(d);
        }
        items.clear();
        handler.quit();
        invalidate();
    }

    @Override
    public long getCurrentTime() {
        return handler.getCurrentTime();
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (config.isDuplicateMergingEnabled()) {
            for (BaseDanmaku d : items) {
                if (d.text != null && item.text != null && d.text.toString().equals(item.text.toString())) {
                    return;
                }
            }
        }
        items.add(item);
        invalidate();
    }

    /** Drops the items that have already appeared; items still waiting for their time stay. */
    public void clearDanmakusOnScreen() {
        long now = getCurrentTime();
        Iterator<BaseDanmaku> it = items.iterator();
        while (it.hasNext()) {
            BaseDanmaku d = it.next();
            if (d.getTime() <= now) {
                it.remove();
                releaseItem(d);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!handler.isPrepared()) {
            return;
        }
        long now = getCurrentTime();
        long duration = (long) (DURATION * config.getScrollSpeedFactor());
        BaseCacheStuffer stuffer = config.getCacheStuffer();
        boolean stroke = config.getDanmakuStyle() == DanmakuContext.STYLE_STROKE;
        Iterator<BaseDanmaku> it = items.iterator();
        while (it.hasNext()) {
            BaseDanmaku d = it.next();
            if (d.getTime() > now) {
                continue;
            }
            if (now - d.getTime() > duration) {
                it.remove();
                releaseItem(d);
                continue;
            }
            setUpPaint(d);
            if (d.line < 0) {
                if (config.getCacheStufferProxy() != null) {
                    config.getCacheStufferProxy().prepareDrawing(d, false);
                }
                stuffer.measure(d, paint, false);
                d.line = pickLine(d, now, duration);
                if (d.line < 0) {
                    it.remove();
                    releaseItem(d);
                    continue;
                }
            }
            if (visible) {
                stuffer.drawDanmaku(d, canvas, left(d, now, duration), d.line * d.paintHeight, paint, stroke);
                if (!d.shown) {
                    d.shown = true;
                    if (handler.getCallback() != null) {
                        handler.getCallback().danmakuShown(d);
                    }
                }
            }
        }
        if (handler.getCallback() != null) {
            handler.getCallback().updateTimer(handler.updateTimer());
        }
        if (!items.isEmpty() && handler.isRunning()) {
            postInvalidateDelayed(FRAME);
        } else if (handler.getCallback() != null) {
            handler.getCallback().drawingFinished();
        }
    }

    private void setUpPaint(BaseDanmaku d) {
        paint.setTextSize(d.textSize * config.getScaleTextSize());
        paint.setStyle(TextPaint.Style.FILL);
        paint.setStrokeWidth(config.getDanmakuStyle() == DanmakuContext.STYLE_STROKE ? config.getStyleValue() : 0);
        if (config.getDanmakuStyle() == DanmakuContext.STYLE_SHADOW) {
            paint.setShadowLayer(config.getStyleValue(), 0, 0, d.textShadowColor);
        } else {
            paint.clearShadowLayer();
        }
    }

    private float left(BaseDanmaku d, long now, long duration) {
        if (d.getType() == BaseDanmaku.TYPE_FIX_TOP) {
            return (getWidth() - d.paintWidth) / 2;
        }
        return getWidth() - (now - d.getTime()) * (getWidth() + d.paintWidth) / duration;
    }

    /**
     * First row whose items of the same type leave room; else, when overlapping is prevented for
     * the type, -1 (the item is dropped), or else the row whose last item is furthest in.
     */
    private int pickLine(BaseDanmaku d, long now, long duration) {
        int rows = config.getMaximumLines(d.getType());
        if (rows <= 0) {
            rows = Math.max(1, (int) (getHeight() / Math.max(1f, d.paintHeight)));
        }
        float[] rightEdge = new float[rows];
        for (int i = 0; i < rows; i++) {
            rightEdge[i] = Float.NEGATIVE_INFINITY;
        }
        for (BaseDanmaku other : items) {
            if (other != d && other.line >= 0 && other.line < rows && other.getType() == d.getType()) {
                float right = d.getType() == BaseDanmaku.TYPE_FIX_TOP ? getWidth() : left(other, now, duration) + other.paintWidth;
                rightEdge[other.line] = Math.max(rightEdge[other.line], right);
            }
        }
        int best = 0;
        for (int i = 0; i < rows; i++) {
            if (rightEdge[i] < getWidth()) {
                return i;
            }
            if (rightEdge[i] < rightEdge[best]) {
                best = i;
            }
        }
        return config.isOverlappingPrevented(d.getType()) ? -1 : best;
    }

    private void releaseItem(BaseDanmaku d) {
        if (config.getCacheStufferProxy() != null) {
            config.getCacheStufferProxy().releaseResource(d);
        }
    }
}
