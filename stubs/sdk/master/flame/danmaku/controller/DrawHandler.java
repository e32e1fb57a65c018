// Stand-in for DanmakuFlameMaster (master.flame.danmaku); written for this project: a simple view
// that scrolls the added danmaku texts, no caches, no filters, no parsers of real files.
package master.flame.danmaku.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * Play clock of a danmaku view: prepared, started, paused and resumed states and the play time,
 * with the view's Callback run on the main thread.
 */
public class DrawHandler extends Handler {

    /** Events of a danmaku view. */
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }

    private final DanmakuTimer timer = new DanmakuTimer();
    private Callback callback;
    private boolean prepared;
    private boolean started;
    private boolean paused = true;
    /** Uptime at which play time 0 was, shifted forward by paused spans. */
    private long base;
    private long pausedAt;

    public DrawHandler() {
        super(Looper.getMainLooper());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }

    public void prepare() {
        post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public void start() {
        if (!started) {
            started = true;
            base = SystemClock.uptimeMillis();
            paused = false;
        } else {
            resume();
        }
    }

    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (started && paused) {
            base += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
        }
    }

    public void quit() {
        removeCallbacksAndMessages(null);
        started = false;
        prepared = false;
        paused = true;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isRunning() {
        return started && !paused;
    }

    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - base;
    }

    /** The timer, set to the current play time. */
    public DanmakuTimer updateTimer() {
        timer.update(getCurrentTime());
        return timer;
    }
}
