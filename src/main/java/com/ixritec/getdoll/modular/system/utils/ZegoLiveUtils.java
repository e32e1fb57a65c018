/*
 * Wraps the shared ZegoLiveRoom instance to play live streams into a SurfaceView, either by stream
 * id or through an RTMP URL built from a stored base address. Each play method starts the stream
 * and then installs a player callback that turns SDK events into PlayerListener calls: state code
 * 0 counts as success, any other code goes to onError, and video size reports can signal
 * completion. Quality reports from either path go to the one static VideoQualityCallback. The
 * static width and height hold the last video size, so play notifies the
 * OnVideoSizeChangedListener only on a real change; registering that listener clears them.
 */
package com.ixritec.getdoll.modular.system.utils;

import a.DollLiveView;

import android.text.TextUtils;
import android.view.SurfaceView;

import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;

import i.CF;

public class ZegoLiveUtils {
    public static final int ZEGO_STREAM_QUALITY_VERY_GOOD = 0;// 信号种类（非常好）
    public static final int ZEGO_STREAM_QUALITY_GOOD = 1;// 信号种类（好）
    public static final int ZEGO_STREAM_QUALITY_NORMAL = 2;// 信号种类（一般）
    public static final int ZEGO_STREAM_QUALITY_BAD = 3;// 信号种类（较差）
    public static final boolean ZEGO_STREAM_QUALITY_SWITCH = true;// 是否启动信号改变监听

    /**
     * Listeners are static, so one registration serves every stream played through this class
     * until it is replaced.
     */
    private static VideoQualityCallback videoQualityCallback;
    private static WifiLevelCallback wifiLevelCallback;
    private static OnVideoSizeChangedListener onVideoSizeChangedListener;
    /**
     * Last video size seen by play; a width of 0 means no size has been recorded since the size
     * listener was last set.
     */
    private static int mWidth;
    private static int mHeight;

    /**
     * Fetched once when the class loads, so every method here drives the same room object.
     */
    private static ZegoLiveRoom mZegoLiveRoom = ZegoApiManager.getInstance().getZegoLiveRoom();

    public static void play(SurfaceView surfaceView, String streamId, PlayerListener playerListener) {
        // View mode 1 is set before starting and set again once state code 0 arrives for the
        // stream.
        mZegoLiveRoom.setViewMode(1, streamId);
        mZegoLiveRoom.startPlayingStream(streamId, surfaceView);
        mZegoLiveRoom.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {

            @Override
            public void onPlayStateUpdate(int stateCode, String streamId) {
                if (stateCode == 0) {
                    mZegoLiveRoom.setViewMode(1, streamId);
                    // Only NoLeakSecondListener completes on the play state. NoLeakListener waits
                    // for the first video size below, so each kind gets onCompleted from one
                    // place.
                    if (playerListener instanceof DollLiveView.NoLeakSecondListener) {
                        playerListener.onCompleted();
                    }
                    Log.e("onPlayStateUpdate", "onPlayStateUpdate  " + streamId);
                    if (!TextUtils.isEmpty(streamId)) {
                        // On success the stream is activated with video layer 1; an empty id from
                        // the SDK skips this step.
                        activateVideoPlayStream(streamId, true, 1);
                    }
                } else {
                    // Any nonzero state code is treated as a failure and passed on with the stream
                    // id.
                    if (playerListener != null) {
                        playerListener.onError(stateCode, streamId);
                    }
                }
            }

            @Override
            public void onPlayQualityUpdate(String streamId, ZegoPlayStreamQuality zegoPlayStreamQuality) {
                if (videoQualityCallback != null) {
                    // The quality value is passed on unchanged, together with its stream id.
                    videoQualityCallback.videoQuality(streamId, zegoPlayStreamQuality.quality);
                }

            }

            @Override
            public void onVideoSizeChangedTo(String streamId, int width, int height) {
                Log.v("zego", "streamID: " + streamId + "  width: " + width + "  height: " + height);
                if (playerListener instanceof DollLiveView.NoLeakListener) {
                    // isFirstInit makes completion fire once per listener: the flag is cleared
                    // before onCompleted, so later size reports skip this branch.
                    if (((DollLiveView.NoLeakListener) playerListener).isFirstInit) {
                        ((DollLiveView.NoLeakListener) playerListener).isFirstInit = false;
                        playerListener.onCompleted();
                    }
                }

                // A width of 0 marks the first report after setOnVideoSizeChangedListener, which
                // only records the size: a stored 0x0 followed by a 640x480 report stores 640x480
                // and notifies no one.
                if (mWidth == 0) {
                    mWidth = width;
                    mHeight = height;
                } else {
                    // Notifies when either width or height differs from the stored size:
                    // 640x480 to 480x640 and 640x480 to 640x360 both update the stored size and
                    // notify.
                    if (mWidth != width || mHeight != height) {
                        mWidth = width;
                        mHeight = height;
                        if (onVideoSizeChangedListener != null) {
                            onVideoSizeChangedListener.onVideoSizeChanged(true);
                        }
                    }
                }
            }

            @Override
            public void onRecvEndJoinLiveCommand(String s, String s1, String s2) {

            }

            @Override
            public void onInviteJoinLiveRequest(int i, String s, String s1, String s2) {

            }
        });
    }

    /**
     * Stops two streams in one call, one stop per id, in the order given.
     */
    public static void stopPlay(String streamId1, String streamId2) {
        mZegoLiveRoom.stopPlayingStream(streamId1);
        mZegoLiveRoom.stopPlayingStream(streamId2);
    }

    public static void playRtmp(SurfaceView surfaceView, String streamId, PlayerListener playerListener) {
        ZegoStreamExtraPlayInfo extraPlayInfo = new ZegoStreamExtraPlayInfo();
        // The stream URL is the stored base, or the built-in RTMP base when nothing is stored,
        // followed by the stream id.
        String url = SPUtil.getString(CF.getInstance(), "SP_DEVIL_GAME_URL_BASE_STREAM");
        extraPlayInfo.rtmpUrls = new String[]{(StringUtil.isEmpty(url) ? "rtmp://203.0.113.10:1935/live/" : url) + streamId};
        mZegoLiveRoom.startPlayingStream(streamId, surfaceView, extraPlayInfo);
        mZegoLiveRoom.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {
            @Override
            public void onPlayStateUpdate(int i, String s) {
                if (i == 0) {
                    // The RTMP path uses view mode 2 and sets the speaker from the saved
                    // background music switch each time play succeeds.
                    mZegoLiveRoom.setViewMode(2, s);
                    boolean musicBgmSwitch = SettingUtils.getMusicBgmSwitch(CF.getInstance());
                    mZegoLiveRoom.enableSpeaker(musicBgmSwitch);
                } else {
                    if (playerListener != null) {
                        playerListener.onError(i, s);
                    }
                }
            }

            @Override
            public void onVideoSizeChangedTo(String s, int width, int height) {
                // Unlike play, completion fires on every size report with no first-time guard, and
                // the stored width and height are not updated.
                if (playerListener != null) {
                    playerListener.onCompleted();
                }
            }

            @Override
            public void onRecvEndJoinLiveCommand(String s, String s1, String s2) {

            }

            @Override
            public void onInviteJoinLiveRequest(int i, String s, String s1, String s2) {

            }

            @Override
            public void onPlayQualityUpdate(String s, ZegoPlayStreamQuality zegoPlayStreamQuality) {
                if (videoQualityCallback != null) {
                    videoQualityCallback.videoQuality(s, zegoPlayStreamQuality.quality);
                }
            }
        });
    }

    /**
     * Logs the SDK's result code and returns it unchanged; play calls this with active set to true
     * and layer 1.
     */
    public static int activateVideoPlayStream(String streamId, boolean active, int videoLayer) {
        int state = mZegoLiveRoom.activateVideoPlayStream(streamId, active, videoLayer);
        Log.v("zego", "activateVideoPlayStream====" + state);
        return state;
    }

    public static ZegoLiveRoom getZegoLiveRoom() {
        return mZegoLiveRoom;
    }

    public static void setVideoQualityCallback(VideoQualityCallback videoQualityCallback) {
        ZegoLiveUtils.videoQualityCallback = videoQualityCallback;
    }

    public static void setWifiLevelCallback(WifiLevelCallback wifiLevelCallback) {
        ZegoLiveUtils.wifiLevelCallback = wifiLevelCallback;
    }

    public static void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onVideoSizeChangedListener) {
        // Clearing the stored size makes the next report a baseline rather than a change.
        mWidth = 0;
        mHeight = 0;
        ZegoLiveUtils.onVideoSizeChangedListener = onVideoSizeChangedListener;
    }

    public interface VideoQualityCallback {
        void videoQuality(String mStreamID, int quality);
    }

    public interface WifiLevelCallback {
        void wifiLevelCallback(Level level);
    }

    public enum Level {
        GOOD,//好
        MIDDLE,//中
        LOW //低
    }

    public interface PlayerListener {
        /**
         * 失败回调
         *
         * @param stateCode 播放返回的错误码
         * @param _streamId 播放的流ID
         */
        public void onError(int stateCode, String _streamId);

        /**
         * 初始化完成回调
         */
        public void onCompleted();
    }

    /**
     * Called with true each time play sees a size that differs from the recorded one.
     */
    public interface OnVideoSizeChangedListener {
        public void onVideoSizeChanged(boolean bln);
    }
}
