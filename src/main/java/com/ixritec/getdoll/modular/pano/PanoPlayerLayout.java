/*
 * Plays a remote user's live video in one full-size RtcView and switches it between that user's
 * first and second video streams. initView builds the hidden view and registers this layout with
 * the shared PanoInitHelper for channel and stream events. startPlayStream then joins the channel
 * once. onUserVideoStart records the stream ids and binds stream 1 to the view, and
 * onFirstVideoFrameRendered marks the video complete. showFirstAngel and showSecondAngel move
 * rendering and subscription between the two streams. onLevelRoom leaves the channel but can
 * rejoin, while onDestroy unregisters the layout and drops the engine.
 */
package com.ixritec.getdoll.modular.pano;

import a.ToastUtils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.modular.pano.bean.UserViewInfo;
import com.ixritec.getdoll.modular.user.api.UserServerAPI;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcChannelConfig;
import com.welvavia.rtc.api.RtcEngine;
import com.welvavia.rtc.api.RtcView;

import d.BaseDoubleLiveView;

import j.PanoRecordUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PanoPlayerLayout extends BaseDoubleLiveView implements PanoEventHandler, PanoStreamHandler {
    private static final String TAG = "PanoPlayerLayout";

    /**
     * Receives the quality reports that onNetworkQuality forwards, if a listener was set through
     * setNetListener.
     */
    public interface PanoNetListener {
        void onNetworkQuality(long uid, Constants.QualityRating quality);
    }

    /**
     * Applied to the engine once, in initPanoView.
     */
    private boolean mLoudspeaker = false;
    /**
     * mAppToken, mChannelId, mUserId and mUserName are filled by startPlayStream just before
     * joinChannel reads them into the join call.
     */
    private String mAppToken = "";
    private String mChannelId = "";
    private long mUserId = 0;
    private String mUserName = "";
    private boolean mMode1v1 = false;
    /**
     * True only after a successful join; it stops startPlayStream from joining twice, and
     * leaveChannel resets it.
     */
    private boolean joinChannel = false;

    /**
     * Binds the single RtcView to the user and stream it shows; isFree true means no stream is
     * bound yet.
     */
    private UserViewInfo viewInfoOne;

    /**
     * A stream with this id is treated as the first camera and is the only one whose first frame
     * completes loading.
     */
    private static final int PANO_FIRST_STREAM_ID = 1;

    private RtcEngine mRtcEngine = null;

    private PanoNetListener netListener;

    private PanoRecordUtils recordUtils;

    /**
     * Max profiles reported by onUserVideoStart, reused when switching streams.
     */
    private Constants.VideoProfileType firstProfile;
    private Constants.VideoProfileType secondProfile;

    /**
     * Id of the remote publisher whose streams are shown, set in onUserVideoStart; it is separate
     * from mUserId, the local id used to join.
     */
    private long userId;

    public PanoPlayerLayout(Context context) {
        super(context);
    }

    @Override
    public void videoComplete() {
        // The view starts GONE in initView and is shown only once the first frame of stream 1 has
        // set isVideoComplete.
        if (isVideoComplete && mFirstSurfaceView != null) {
            mFirstSurfaceView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void initView() {
        // Must exist before initPanoView, which binds it to the view created next.
        viewInfoOne = new UserViewInfo();
        mFirstSurfaceView = new RtcView(mContext);
        mFirstSurfaceView.setBackground(null);
        showParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        addView(mFirstSurfaceView, showParams);
        mFirstSurfaceView.setVisibility(GONE);
        initPanoView();
    }

    @Override
    public void startPlayStream(String streamMin, boolean isUsePosition) {
        // A null engine means initPanoView got none from the helper, so nothing can be joined.
        if (mRtcEngine == null) {
            ToastUtils.toast(mContext.getString(R.string.parser_error));
            return;
        }

        if (!joinChannel) {
            // If the stream name or the context's token is empty, the call does nothing and leaves
            // joinChannel false.
            if (!StringUtil.isEmpty(streamMin) && !StringUtil.isEmpty(mContext.panoToken)) {
                mUserId = NumberUtils.getLongValue(UserUtils.getUserId(mContext));
                mChannelId = streamMin;
                mAppToken = mContext.panoToken;
                mUserName = UserUtils.getNickName(mContext);
                mMode1v1 = false;
                // On failure the flag stays false, so a later call tries the join again.
                joinChannel = joinChannel();
                if (!joinChannel) {
                    ToastUtils.toast(mContext.getString(R.string.server_in_room_fail));
                }
            }
        }
    }

    public void setNetListener(PanoNetListener listener) {
        this.netListener = listener;
    }

    /**
     * mRtcEngine stays null if the helper returns no engine, and every engine call in this class
     * checks for that.
     */
    private void initPanoView() {
        PanoInitHelper panoInitHelper = PanoInitHelper.getInstance();
        panoInitHelper.registerEventHandler(this);
        panoInitHelper.registerStreamHandler(this);
        panoInitHelper.initPanoEngine();
        mRtcEngine = panoInitHelper.getPanoEngine();
        if (mRtcEngine != null) {
            mRtcEngine.setLoudspeakerStatus(mLoudspeaker);
        }
        viewInfoOne.initView(0, (RtcView) mFirstSurfaceView);
    }

    /**
     * Returns true only when the engine answers OK. Any other result is uploaded as a warning with
     * the room id, and a later non-OK answer in onChannelJoinConfirm is reported the same way.
     */
    private boolean joinChannel() {
        if (mRtcEngine == null) {
            return false;
        }

        RtcChannelConfig config = new RtcChannelConfig();
        config.userName = mUserName;
        config.mode_1v1 = mMode1v1;
        config.serviceFlags = 1;
        config.subscribeAudioAll = true;
        Constants.QResult result = mRtcEngine.joinChannel(mAppToken, mChannelId, mUserId, config);
        if (result != Constants.QResult.OK) {
            UserServerAPI.pusherWarnUpload(mContext, String.valueOf(mContext.mRoomId), result.toString());
            return false;
        }

        return true;
    }

    /**
     * Stops preview, video and audio before leaving. It then clears the slot, join and completion
     * flags so the next startPlayStream rejoins and stream 1 is bound again; userId and the stream
     * ids are kept.
     */
    private void leaveChannel() {
        if (mRtcEngine != null) {
            mRtcEngine.stopPreview();
            mRtcEngine.stopVideo();
            mRtcEngine.stopAudio();
            mRtcEngine.leaveChannel();
        }
        viewInfoOne.isFree = true;
        joinChannel = false;
        isVideoComplete = false;
    }

    private void releaseView() {
        viewInfoOne.view.release();

        viewInfoOne.view = null;
        viewInfoOne.isFree = true;
    }

    /**
     * Unregisters both handlers so the shared helper stops calling into this layout; it does not
     * leave the channel itself.
     */
    private void onPanoDestroy() {
        releaseView();
        PanoInitHelper panoInitHelper = PanoInitHelper.getInstance();
        panoInitHelper.removeEventHandler(this);
        panoInitHelper.removeStreamHandler(this);
        mRtcEngine = null;
    }


    @Override
    public void getCurrentBitmap(Handler.Callback callback) {
    }

    @Override
    public void startScreenRecord(String streamMin) {
        // recordUtils exists only after stream 1 has started, so before that recording calls do
        // nothing.
        if (recordUtils != null) {
            recordUtils.startRecord(streamMin);
        }
    }

    @Override
    public void showFirstAngel() {
        // The recorder's stream id is updated even when the engine is missing or the id is empty.
        if (recordUtils != null) {
            recordUtils.setCurrentStreamId(mFirstStreamId);
        }

        if (mRtcEngine == null) {
            return;
        }

        if (StringUtil.isEmpty(mFirstStreamId)) {
            return;
        }

        // Example: with first id "1" and second id "2", stream 1 renders into the view, stream 2
        // is detached, 1 is subscribed at firstProfile and 2 is unsubscribed; the results are only
        // logged.
        mRtcEngine.getVideoStreamManager().setRemoteVideoRender(userId, NumberUtils.getIntValue(mFirstStreamId), (RtcView) mFirstSurfaceView);
        mRtcEngine.getVideoStreamManager().setRemoteVideoRender(userId, NumberUtils.getIntValue(mSecondStreamId), null);

        Constants.QResult res = mRtcEngine.getVideoStreamManager().subscribeVideo(userId, NumberUtils.getIntValue(mFirstStreamId), firstProfile);
        Constants.QResult unsubscribe = mRtcEngine.getVideoStreamManager().unsubscribeVideo(userId, NumberUtils.getIntValue(mSecondStreamId));
        Log.v(TAG, "showFirstAngel====" + res + "===" + unsubscribe);
    }

    @Override
    public void showSecondAngel() {

        // Mirror of showFirstAngel: the second stream takes the view at secondProfile and the
        // first stream is detached and unsubscribed.
        if (recordUtils != null) {
            recordUtils.setCurrentStreamId(mSecondStreamId);
        }

        if (mRtcEngine == null) {
            return;
        }

        if (StringUtil.isEmpty(mSecondStreamId)) {
            return;
        }

        mRtcEngine.getVideoStreamManager().setRemoteVideoRender(userId, NumberUtils.getIntValue(mSecondStreamId), (RtcView) mFirstSurfaceView);
        mRtcEngine.getVideoStreamManager().setRemoteVideoRender(userId, NumberUtils.getIntValue(mFirstStreamId), null);

        Constants.QResult res = mRtcEngine.getVideoStreamManager().subscribeVideo(userId, NumberUtils.getIntValue(mSecondStreamId), secondProfile);
        Constants.QResult unsubscribe = mRtcEngine.getVideoStreamManager().unsubscribeVideo(userId, NumberUtils.getIntValue(mFirstStreamId));

        Log.v(TAG, "showSecondAngel====" + res + "===" + unsubscribe);
    }

    @Override
    public void stopRecord(String streamMin) {
        if (recordUtils != null) {
            recordUtils.stopAnUpLoadGIF();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // Exceptions during teardown are printed and not thrown, so the remaining steps are
        // skipped without crashing the caller.
        try {
            onPanoDestroy();
            mContext = null;
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLevelRoom() {
        // Leaves the channel but keeps the engine and handler registration, so startPlayStream can
        // join again.
        try {
            Log.v(TAG, "onLevelRoom=====");
            leaveChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callFix(CallFixBackListener listener) {
        // Without a recorder there is no picture, so the listener gets an empty string at once.
        if (recordUtils == null) {
            listener.callFixSuccess("");
            return;
        }

        // The picture path is fetched on a computation thread, because the retries below sleep.
        Observable.just("").subscribeOn(Schedulers.computation()).map(s -> {
            String url = recordUtils.pathGetCurrentPic(true);
            // 截图未生成时最多重试5次，每次间隔500毫秒
            for (int i = 0; i < 5; i++) {
                // Once a path is found, the remaining passes skip the sleep, so the added wait is
                // at most 5 × 500 = 2500 ms.
                if (TextUtils.isEmpty(url)) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    url = recordUtils.pathGetCurrentPic(false);
                }
            }

            return url;

        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error in fetching the path is reported as an empty string, like the
                        // other failure paths.
                        listener.callFixSuccess("");
                    }

                    @Override
                    public void onNext(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            uploadVideo(recordUtils.getOSS(), s, new UploadCallBack() {
                                @Override
                                public void uploadSuccess(String cateUrl) {
                                    listener.callFixSuccess(cateUrl);
                                }

                                @Override
                                public void uploadFailed() {
                                    listener.callFixSuccess("");
                                }
                            });
                        } else {
                            listener.callFixSuccess("");
                        }
                    }
                });
    }

    @Override
    public void onChannelJoinConfirm(Constants.QResult reason) {
        Log.i(TAG, "onChannelJoinConfirm, result=" + reason);
        // Only non-OK join results are uploaded as warnings; OK is just logged.
        if (reason != Constants.QResult.OK) {
            UserServerAPI.pusherWarnUpload(mContext, String.valueOf(mContext.mRoomId), reason.toString());
        }
    }

    @Override
    public void onChannelLeaveIndication(Constants.QResult reason) {
        Log.i(TAG, "onChannelLeaveIndication, result=" + reason);
        // Non-OK leave reasons are uploaded in the same way as join failures.
        if (reason != Constants.QResult.OK) {
            UserServerAPI.pusherWarnUpload(mContext, String.valueOf(mContext.mRoomId), reason.toString());
        }
    }

    @Override
    public void onChannelCountDown(long remain) {
        Log.i(TAG, "onChannelCountDown, remain=" + remain);
    }

    @Override
    public void onUserJoinIndication(long userId, String userName) {
        Log.i(TAG, "onUserJoinIndication, userId=" + userId + ", userName=" + userName);
    }

    @Override
    public void onUserLeaveIndication(long userId, Constants.UserLeaveReason reason) {
        Log.i(TAG, "onUserLeaveIndication, userId=" + userId);
    }

    @Override
    public void onUserVideoStart(long userId, int streamId, Constants.VideoProfileType maxProfile) {
        // Before the first frame, stream 1 takes the free view slot, is subscribed and creates the
        // recorder. Any other stream, or a repeat of stream 1 while the slot is taken, overwrites
        // the second id. Example: events for streams 2 then 1 leave second id "2" and bind 1.
        if (!isVideoComplete) {
            if (viewInfoOne.isFree && streamId == PANO_FIRST_STREAM_ID) {
                this.userId = userId;
                mFirstStreamId = String.valueOf(streamId);
                viewInfoOne.setUser(userId, streamId);
                viewInfoOne.isFree = false;
                viewInfoOne.isScreen = false;
                firstProfile = maxProfile;
                subscribeUserVideo(userId, streamId, viewInfoOne, maxProfile);
                if (recordUtils == null) {
                    // Created once and kept across leave and rejoin.
                    recordUtils = new PanoRecordUtils(mContext, mFirstStreamId, userId);
                }
            } else {
                mSecondStreamId = String.valueOf(streamId);
                secondProfile = maxProfile;
            }

        } else {
            // After the first frame, only the first stream other than 1 fills an empty second
            // slot; later ones are ignored.
            if (StringUtil.isEmpty(mSecondStreamId)) {
                if (streamId != PANO_FIRST_STREAM_ID) {
                    mSecondStreamId = String.valueOf(streamId);
                    secondProfile = maxProfile;
                }
            }
        }

        Log.v(TAG, "onUserVideoStart===userId====" + userId + "==streamId====" + streamId);
    }

    @Override
    public void onUserVideoStop(long userId, int streamId) {
        // Only the subscription is dropped; stream ids, the view binding and flags stay as they
        // are.
        doUserVideoStop(userId, streamId);
    }

    @Override
    public void onNetworkQuality(long uid, Constants.QualityRating quality) {
        if (netListener != null) {
            netListener.onNetworkQuality(uid, quality);
        }
    }

    @Override
    public void onFirstVideoFrameRendered(long userId, int streamId) {
        if (!isVideoComplete) {
            Log.v(TAG, "onFirstVideoFrameRendered===" + streamId);
            // Only stream 1 counts, and only once per join, since leaveChannel is what clears
            // isVideoComplete.
            if (streamId == PANO_FIRST_STREAM_ID) {
                isVideoComplete = true;
                liveCallBack.completed();
            }
        }
    }

    /**
     * Returns false when there is no engine or the subscription is not OK; the view binding fields
     * are set before the subscribe either way.
     */
    private boolean subscribeUserVideo(long userId, int streamId, UserViewInfo viewInfo, Constants.VideoProfileType maxProfile) {
        if (mRtcEngine == null) {
            return false;
        }

        viewInfo.view.setMirror(false);
        viewInfo.setUser(userId, streamId);
        viewInfo.isFree = false;
        viewInfo.isScreen = false;

        mRtcEngine.getVideoStreamManager().setRemoteVideoRender(userId, streamId, viewInfo.view);
        Constants.QResult res = mRtcEngine.getVideoStreamManager().subscribeVideo(userId, streamId, maxProfile);
        if (res != Constants.QResult.OK) {
            return false;
        }

        return true;
    }

    /**
     * Does nothing without an engine.
     */
    void doUserVideoStop(long userId, int streamId) {
        if (mRtcEngine == null) {
            return;
        }
        mRtcEngine.getVideoStreamManager().unsubscribeVideo(userId, streamId);
    }
}
