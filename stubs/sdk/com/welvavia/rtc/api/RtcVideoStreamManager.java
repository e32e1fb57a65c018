// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package com.welvavia.rtc.api;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.video.StreamFrameDrawable;

/**
 * Remote video of a channel: where each stream is rendered, which streams are subscribed, and
 * snapshots. A subscribed stream shows its frame in its render view shortly after the
 * subscription; then the engine reports the first frame and the network quality.
 */
public class RtcVideoStreamManager {
    private final RtcEngine engine;
    private final Map<String, RtcView> renders = new ConcurrentHashMap<>();
    /** Read by snapshotVideo, which callers may run off the main thread. */
    private final Set<String> subscribed = ConcurrentHashMap.newKeySet();

    RtcVideoStreamManager(RtcEngine engine) {
        this.engine = engine;
    }

    private static String key(long userId, int streamId) {
        return userId + "#" + streamId;
    }

    /** The view the stream is drawn in; null leaves the stream without a view. */
    public Constants.QResult setRemoteVideoRender(long userId, int streamId, RtcView view) {
        if (view == null) {
            renders.remove(key(userId, streamId));
        } else {
            renders.put(key(userId, streamId), view);
        }
        return Constants.QResult.OK;
    }

    public Constants.QResult subscribeVideo(final long userId, final int streamId, Constants.VideoProfileType profile) {
        if (!engine.isPublished(userId, streamId)) {
            return Constants.QResult.InvalidState;
        }
        final String key = key(userId, streamId);
        subscribed.add(key);
        engine.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!subscribed.contains(key)) {
                    return;
                }
                RtcView view = renders.get(key);
                if (view != null) {
                    view.renderStream(engine.streamName(streamId));
                }
                engine.callback().onFirstVideoFrameRendered(userId, streamId);
            }
        }, RtcEngine.FIRST_FRAME_DELAY);
        engine.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (subscribed.contains(key)) {
                    engine.callback().onNetworkQuality(userId, Constants.QualityRating.Good);
                }
            }
        }, RtcEngine.QUALITY_DELAY);
        return Constants.QResult.OK;
    }

    public Constants.QResult unsubscribeVideo(long userId, int streamId) {
        String key = key(userId, streamId);
        if (!subscribed.remove(key)) {
            return Constants.QResult.InvalidState;
        }
        RtcView view = renders.get(key);
        if (view != null) {
            view.clearStream(engine.streamName(streamId));
        }
        return Constants.QResult.OK;
    }

    /** Writes a JPEG of the subscribed stream's frame into the folder at path. */
    public Constants.QResult snapshotVideo(long userId, int streamId, String path, RtcSnapshotVideoOption option) {
        if (!subscribed.contains(key(userId, streamId)) || path == null) {
            return Constants.QResult.InvalidState;
        }
        File dir = new File(path);
        dir.mkdirs();
        File file = new File(dir, userId + "_" + streamId + "_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = new StreamFrameDrawable(engine.streamName(streamId)).toBitmap();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return Constants.QResult.Failed;
        } finally {
            bitmap.recycle();
        }
        return Constants.QResult.OK;
    }

    /** Forgets every subscription and takes the frames off their views. */
    void clear() {
        for (String key : subscribed) {
            RtcView view = renders.get(key);
            if (view != null) {
                view.clearStream(engine.streamName(Integer.parseInt(key.substring(key.indexOf('#') + 1))));
            }
        }
        subscribed.clear();
        renders.clear();
    }
}
