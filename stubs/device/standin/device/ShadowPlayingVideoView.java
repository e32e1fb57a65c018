package standin.device;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Device stand-in: a VideoView that plays. Robolectric's VideoView only records calls; this shadow plays any file
 * as a clip of {@link #CLIP_MS} without decoding it: after setVideoURI it reports prepared and the first frame
 * rendered (MEDIA_INFO_VIDEO_RENDERING_START to the player's info listener), a seek reports seek-complete, and a
 * started clip reports completion when its time has run (a pause or stop holds it).
 */
@Implements(VideoView.class)
public class ShadowPlayingVideoView extends ShadowVideoView {

    /** The length of every clip. */
    static final int CLIP_MS = 10_000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mComplete = this::complete;
    private Player mPlayer;
    private int mPosition;
    private long mStartedAt = -1;

    /** The player handed to the listeners: keeps the info and seek listeners the app sets on it. */
    private static final class Player extends MediaPlayer {
        OnInfoListener info;
        OnSeekCompleteListener seek;

        @Override
        public void setOnInfoListener(OnInfoListener listener) {
            info = listener;
        }

        @Override
        public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
            seek = listener;
        }

        @Override
        public void setVolume(float left, float right) {
        }
    }

    @Implementation
    @Override
    protected void setVideoURI(android.net.Uri uri) {
        super.setVideoURI(uri);
        hold();
        mPosition = 0;
        Player player = new Player();
        mPlayer = player;
        mHandler.post(() -> {
            if (mPlayer != player) {
                return;
            }
            if (getOnPreparedListener() != null) {
                getOnPreparedListener().onPrepared(player);
            }
            if (player.info != null) {
                player.info.onInfo(player, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        });
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        if (mPlayer != null && mStartedAt < 0) {
            mStartedAt = System.currentTimeMillis();
            mHandler.postDelayed(mComplete, Math.max(0, CLIP_MS - mPosition));
        }
    }

    @Implementation
    @Override
    protected void pause() {
        super.pause();
        hold();
    }

    @Implementation
    @Override
    protected void stopPlayback() {
        super.stopPlayback();
        hold();
        mPlayer = null;
    }

    @Implementation
    @Override
    protected void seekTo(int msec) {
        super.seekTo(msec);
        boolean playing = mStartedAt >= 0;
        hold();
        mPosition = Math.min(msec, CLIP_MS);
        Player player = mPlayer;
        if (playing) {
            start();
        }
        if (player != null) {
            mHandler.post(() -> {
                if (player.seek != null) {
                    player.seek.onSeekComplete(player);
                }
            });
        }
    }

    @Implementation
    @Override
    protected boolean isPlaying() {
        return mStartedAt >= 0;
    }

    @Implementation
    @Override
    protected int getCurrentPosition() {
        return mStartedAt < 0 ? mPosition
                : (int) Math.min(CLIP_MS, mPosition + System.currentTimeMillis() - mStartedAt);
    }

    @Implementation
    @Override
    protected int getDuration() {
        return CLIP_MS;
    }

    /** Stops the clip where it is. */
    private void hold() {
        if (mStartedAt >= 0) {
            mPosition = getCurrentPosition();
            mStartedAt = -1;
        }
        mHandler.removeCallbacks(mComplete);
    }

    private void complete() {
        mPosition = CLIP_MS;
        mStartedAt = -1;
        if (getOnCompletionListener() != null && mPlayer != null) {
            getOnCompletionListener().onCompletion(mPlayer);
        }
    }
}
