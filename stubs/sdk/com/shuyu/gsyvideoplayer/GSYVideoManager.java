// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer); written for this project: a plain player
// that runs a clock for the video and reports prepared, progress and completion. It decodes nothing.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The one video being played: owns its engine and reports to the player view that asked for it
 * (prepared shortly after the request, progress while playing, completion at the end), on the main
 * thread.
 */
public class GSYVideoManager {
    private static final long PREPARE_DELAY = 100;
    private static final long PROGRESS_INTERVAL = 300;
    private static GSYVideoManager sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private boolean needMute;
    private SystemPlayerManager player;
    private StandardGSYVideoPlayer listener;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player == null || listener == null || !player.isPlaying()) {
                return;
            }
            long position = player.getCurrentPosition();
            listener.onProgress(position, player.getDuration());
            if (position >= player.getDuration()) {
                player.pause();
                listener.onAutoCompletion();
            } else {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /** Lets videos from the app's own resources (android.resource:// urls) be read with this context. */
    public void enableRawPlay(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    /** Stops any current video and prepares url for the given player view, then plays it. */
    public void prepare(final String url, final StandardGSYVideoPlayer view) {
        releaseMediaPlayer();
        listener = view;
        player = PlayerFactory.getPlayManager();
        final SystemPlayerManager engine = player;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (engine != player) {
                    return;
                }
                engine.prepare(context != null ? context : view.getContext(), url);
                engine.start();
                view.onPrepared();
                handler.post(progress);
            }
        }, PREPARE_DELAY);
    }

    public void start() {
        if (player != null && !player.isPlaying()) {
            player.start();
            if (listener != null) {
                listener.onVideoResume();
            }
            handler.removeCallbacks(progress);
            handler.post(progress);
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(progress);
            if (listener != null) {
                listener.onVideoPause();
            }
        }
    }

    public void seekTo(long millis) {
        if (player != null) {
            player.seekTo(millis);
        }
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public void releaseMediaPlayer() {
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
        }
        player = null;
        listener = null;
    }
}
