// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer); written for this project: a plain player
// that runs a clock for the video and reports prepared, progress and completion. It decodes nothing.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;

/**
 * The playback engine: a clock over the video's duration. The duration is read from the file's
 * metadata when the platform can read it, else {@link #DEFAULT_DURATION} is used.
 */
public class SystemPlayerManager {
    public static final long DEFAULT_DURATION = 20000;

    private long duration = DEFAULT_DURATION;
    private long position;
    private long startedAt;
    private boolean playing;

    public void prepare(Context context, String url) {
        duration = readDuration(context, url);
        position = 0;
        playing = false;
    }

    public void start() {
        if (!playing) {
            startedAt = SystemClock.uptimeMillis();
            playing = true;
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void seekTo(long millis) {
        position = Math.max(0, Math.min(millis, duration));
        startedAt = SystemClock.uptimeMillis();
    }

    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
    }

    public long getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void release() {
        playing = false;
        position = 0;
    }

    private static long readDuration(Context context, String url) {
        if (context == null || url == null) {
            return DEFAULT_DURATION;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.parse(url));
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long millis = value == null ? 0 : Long.parseLong(value);
            return millis > 0 ? millis : DEFAULT_DURATION;
        } catch (Exception e) {
            return DEFAULT_DURATION;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
