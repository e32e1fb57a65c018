// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package com.welvavia.rtc.api;

import android.os.Handler;
import android.os.Looper;

/**
 * The RTC engine. In the stand-in every channel has one publisher, the machine
 * ({@link #PUBLISHER_USER_ID}), with two camera streams (1 and 2). Joining reports the join, the
 * publisher and its two streams; the events are posted on the main looper to the Callback.
 */
public class RtcEngine {
    public static final long PUBLISHER_USER_ID = 10000;
    static final long JOIN_DELAY = 200;
    static final long FIRST_FRAME_DELAY = 300;
    static final long QUALITY_DELAY = 1000;
    private static final int[] PUBLISHED_STREAMS = {1, 2};

    /** Engine events. */
    public interface Callback {
        void onChannelJoinConfirm(Constants.QResult result);

        void onChannelLeaveIndication(Constants.QResult result);

        void onChannelCountDown(long remain);

        void onUserJoinIndication(long userId, String userName);

        void onUserLeaveIndication(long userId, Constants.UserLeaveReason reason);

        void onUserVideoStart(long userId, int streamId, Constants.VideoProfileType maxProfile);

        void onUserVideoStop(long userId, int streamId);

        void onFirstVideoFrameRendered(long userId, int streamId);

        void onNetworkQuality(long userId, Constants.QualityRating quality);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Callback callback;
    private final RtcVideoStreamManager videoStreamManager = new RtcVideoStreamManager(this);
    private String channelId;
    private boolean loudspeaker;

    private RtcEngine(Callback callback) {
        this.callback = callback;
    }

    public static RtcEngine create(Callback callback) {
        return new RtcEngine(callback);
    }

    public RtcVideoStreamManager getVideoStreamManager() {
        return videoStreamManager;
    }

    /** Joins the channel (leaving any other one); the outcome follows in onChannelJoinConfirm. */
    public Constants.QResult joinChannel(String token, final String channelId, long userId, RtcChannelConfig config) {
        if (token == null || token.isEmpty() || channelId == null || channelId.isEmpty()) {
            return Constants.QResult.InvalidArgs;
        }
        // Joining while in a channel leaves that channel first.
        leaveChannel();
        this.channelId = channelId;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!channelId.equals(RtcEngine.this.channelId)) {
                    return;
                }
                callback.onChannelJoinConfirm(Constants.QResult.OK);
                callback.onUserJoinIndication(PUBLISHER_USER_ID, "machine");
                for (int streamId : PUBLISHED_STREAMS) {
                    callback.onUserVideoStart(PUBLISHER_USER_ID, streamId, Constants.VideoProfileType.HD720);
                }
            }
        }, JOIN_DELAY);
        return Constants.QResult.OK;
    }

    public Constants.QResult leaveChannel() {
        if (channelId == null) {
            return Constants.QResult.InvalidState;
        }
        handler.removeCallbacksAndMessages(null);
        videoStreamManager.clear();
        channelId = null;
        return Constants.QResult.OK;
    }

    /** There is no local camera in the stand-in, so there is no preview to stop. */
    public Constants.QResult stopPreview() {
        return Constants.QResult.OK;
    }

    /** There is no local video in the stand-in, so there is nothing to stop. */
    public Constants.QResult stopVideo() {
        return Constants.QResult.OK;
    }

    /** There is no local audio in the stand-in, so there is nothing to stop. */
    public Constants.QResult stopAudio() {
        return Constants.QResult.OK;
    }

    public Constants.QResult setLoudspeakerStatus(boolean enable) {
        loudspeaker = enable;
        return Constants.QResult.OK;
    }

    public boolean isLoudspeakerOn() {
        return loudspeaker;
    }

    boolean isPublished(long userId, int streamId) {
        if (channelId == null || userId != PUBLISHER_USER_ID) {
            return false;
        }
        for (int id : PUBLISHED_STREAMS) {
            if (id == streamId) {
                return true;
            }
        }
        return false;
    }

    /** Name shown on a stream's frame. */
    String streamName(int streamId) {
        return channelId + " #" + streamId;
    }

    Callback callback() {
        return callback;
    }

    void postDelayed(Runnable r, long delay) {
        handler.postDelayed(r, delay);
    }
}
