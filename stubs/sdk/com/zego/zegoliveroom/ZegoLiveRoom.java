// Stand-in for the Zego LiveRoom SDK (com.zego.*); written for this project: no real video. A
// played stream shows a plain frame (a colour and the stream id) and reports its events.
package com.zego.zegoliveroom;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;

import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoSnapshotCompletionCallback;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;
import java.util.Map;

import standin.video.StreamFrameDrawable;

/**
 * A live room: log-in lists the room's two camera streams ("&lt;room&gt;_1" and "&lt;room&gt;_2"); a
 * played stream shows its plain frame as the view's background. All callbacks are posted on the
 * main looper, to the player callback set at the time they run.
 */
public class ZegoLiveRoom {
    private static final String TAG = "ZegoLiveRoom";
    private static final long LOGIN_DELAY = 200;
    private static final long FIRST_FRAME_DELAY = 300;
    private static final long QUALITY_DELAY = 1000;
    private static final int QUALITY_VERY_GOOD = 0;
    private static final int ERROR_NOT_PLAYING = -1;

    private static String sUserId;
    private static String sUserName;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, SurfaceView> playing = new HashMap<>();
    private final Map<String, Integer> viewModes = new HashMap<>();
    private IZegoLivePlayerCallback playerCallback;
    private boolean speakerEnabled = true;

    /** The user that logs in to rooms. */
    public static boolean setUser(String userID, String userName) {
        sUserId = userID;
        sUserName = userName;
        return true;
    }

    /** Hands the SDK log to support; the stand-in has no log service and only notes the request. */
    public static void uploadLog() {
        Log.i(TAG, "uploadLog requested by user " + sUserId + " (" + sUserName + ")");
    }

    public boolean loginRoom(final String roomID, int role, final IZegoLoginCompletionCallback callback) {
        if (roomID == null || roomID.isEmpty() || callback == null) {
            return false;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onLoginCompletion(0, new ZegoStreamInfo[]{
                        new ZegoStreamInfo(roomID + "_1"), new ZegoStreamInfo(roomID + "_2")});
            }
        }, LOGIN_DELAY);
        return true;
    }

    public boolean setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
        return true;
    }

    public boolean startPlayingStream(String streamID, SurfaceView view, ZegoStreamExtraPlayInfo extraInfo) {
        return startPlayingStream(streamID, view);
    }

    /**
     * Plays the stream into the view: the play state is reported first, then the frame is shown
     * with its size (the first frame), then a quality report follows.
     */
    public boolean startPlayingStream(final String streamID, final SurfaceView view) {
        if (streamID == null || streamID.isEmpty() || view == null) {
            return false;
        }
        playing.put(streamID, view);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing.get(streamID) == view && playerCallback != null) {
                    playerCallback.onPlayStateUpdate(0, streamID);
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playing.get(streamID) != view) {
                    return;
                }
                view.setBackground(new StreamFrameDrawable(streamID));
                if (playerCallback != null) {
                    playerCallback.onVideoSizeChangedTo(streamID, StreamFrameDrawable.FRAME_WIDTH, StreamFrameDrawable.FRAME_HEIGHT);
                }
            }
        }, FIRST_FRAME_DELAY);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playing.get(streamID) == view && playerCallback != null) {
                    playerCallback.onPlayQualityUpdate(streamID, new ZegoPlayStreamQuality(QUALITY_VERY_GOOD));
                }
            }
        }, QUALITY_DELAY);
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        SurfaceView view = playing.remove(streamID);
        if (view == null) {
            return false;
        }
        view.setBackground(null);
        return true;
    }

    /** How the picture is fitted into the view (the plain frame always fills it). */
    public boolean setViewMode(int viewMode, String streamID) {
        viewModes.put(streamID, viewMode);
        return true;
    }

    /** Shows (active) or hides the picture of a played stream; the layer is not used. */
    public int activateVideoPlayStream(String streamID, boolean active, int videoLayer) {
        SurfaceView view = playing.get(streamID);
        if (view == null) {
            return ERROR_NOT_PLAYING;
        }
        view.setBackground(active ? new StreamFrameDrawable(streamID) : null);
        return 0;
    }

    /** Sound of played streams on or off (the stand-in plays no sound). */
    public boolean enableSpeaker(boolean enable) {
        speakerEnabled = enable;
        return true;
    }

    /** Posts a Bitmap of the stream's current frame, or null when it shows none. */
    public boolean takeSnapshotOfStream(final String streamID, final IZegoSnapshotCompletionCallback callback) {
        final SurfaceView view = streamID == null ? null : playing.get(streamID);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (view != null && view.getBackground() instanceof StreamFrameDrawable) {
                    callback.onZegoSnapshotCompletion(((StreamFrameDrawable) view.getBackground()).toBitmap());
                } else {
                    callback.onZegoSnapshotCompletion(null);
                }
            }
        });
        return view != null;
    }
}
