/*
 * Shows two live video streams from a Zego room in two SurfaceViews and lets the caller switch
 * between them as camera angles. startPlayStream logs into the room, and its callback picks the
 * stream whose id does not end in "_2" and plays it in the first view. When that stream reports
 * completion, NoLeakListener starts the "_2" stream in the second view, which is kept at a 1x1
 * pixel size. showFirstAngel and showSecondAngel swap layout params between the two views and
 * point ZegoRecordUtils at the visible stream, which the record, snapshot and callFix methods then
 * use. The lifecycle methods stop, restart or release both streams by the ids kept in the base
 * class fields.
 */
package a;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.modular.system.utils.ZegoApiManager;
import com.ixritec.getdoll.modular.system.utils.ZegoLiveUtils;
import com.ixritec.getdoll.modular.user.api.UserServerAPI;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import d.BaseDoubleLiveView;

import j.ZegoRecordUtils;
import j.RecordLevel;

import java.lang.ref.SoftReference;

public class DollLiveView extends BaseDoubleLiveView {

    /**
     * Log tag for the callFix upload results.
     */
    private static final String TAG = "GI";

    /**
     * Created anew each time zegoPlayLiveStream picks a main stream and null until then, so
     * recording and snapshot calls do nothing before playback starts, and callFix reports an empty
     * string.
     */
    private ZegoRecordUtils recordUtils;
    private boolean isSecondPrepared;

    public DollLiveView(Context context){
        super(context);
    }

    @Override
    public void initView(){
        // Both views start GONE. The first is laid out full size and the second at 1x1 pixel, so
        // after playback starts the second can decode while effectively invisible until an angle
        // switch swaps the params.
        mFirstSurfaceView = new SurfaceView(mContext);
        mSecondSurfaceView = new SurfaceView(mContext);
        unShowParams = new FrameLayout.LayoutParams(1,1);
        showParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(mFirstSurfaceView, showParams);
        addView(mSecondSurfaceView, unShowParams);
        mFirstSurfaceView.setVisibility(GONE);
        mSecondSurfaceView.setVisibility(GONE);
    }

    @Override
    public void startPlayStream(String roomId, final boolean confirmNewRoom) {
        ZegoApiManager.getInstance().getZegoLiveRoom().loginRoom(roomId, 2, new IZegoLoginCompletionCallback() {

            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                // The login callback can arrive after onDestroy has set mContext to null, so it
                // returns before touching anything.
                if (mContext == null) {
                    return;
                }
                if (errorCode == 0) {
                    // When confirmNewRoom is set and streams are already known, only a changed
                    // main stream triggers a replay. Each id not ending in "_2" is compared with
                    // mFirstStreamId, and the first one that differs replaces
                    // mContext.mZegoStreams and restarts playback. Example: while "abc" is
                    // playing, login returns ["abd", "abd_2"], so "abd" differs and both streams
                    // are stored and played. If every id matches, or mFirstStreamId is empty, the
                    // stored streams and playback are left as they were.
                    if(confirmNewRoom && mContext.mZegoStreams != null){
                        if(zegoStreamInfos.length > 0){
                            //这里遍历判定新获取的stream数组里面有没有与之前不一样的
                            for (ZegoStreamInfo info : zegoStreamInfos) {
                                if(info.streamID.endsWith("_2")){
                                    continue;
                                }else{
                                    String streamId = info.streamID;
                                    //只要发现此前页面存在的流id与此次不同,则立即更新主播页面的zegoStreams对象,即可保证主播页面与玩家切换与最新组合相同
                                    if(!StringUtil.isEmpty(mFirstStreamId) &&
                                            !mFirstStreamId.equals(streamId)){
                                        mContext.mZegoStreams = zegoStreamInfos;
                                        //因此时的最新流也与播放中的不同,立即切换视频流
                                        zegoPlayLiveStream(zegoStreamInfos);
                                        return;
                                    }
                                }

                            }
                        }
                        else{
                            // An empty stream list while confirming keeps the old streams, shows
                            // the failure toast and reports a warning to the server.
                            ToastUtils.toast(mContext.getString(R.string.doll_video_load_fail_tip));
                            UserServerAPI.pusherWarnUpload(mContext,String.valueOf(mContext.mRoomId),"StreamError===zegoStreamInfos===" + zegoStreamInfos);
                            return;
                        }
                    }
                    else{
                        // Otherwise the list is stored even when it is empty, and it is played
                        // only when it is non-empty.
                        mContext.mZegoStreams = zegoStreamInfos;
                        if(zegoStreamInfos.length > 0){
                            zegoPlayLiveStream(zegoStreamInfos);
                        }else{
                            ToastUtils.toast(mContext.getString(R.string.doll_video_load_fail_tip));
                        }
                    }
                } else {
                    // On login failure, the toast is shown and the SDK error code is uploaded as a
                    // warning.
                    ToastUtils.toast(mContext.getString(R.string.doll_video_login_room_fail_tip, "101"));
                    UserServerAPI.pusherWarnUpload(mContext,String.valueOf(mContext.mRoomId),"loginRoom==errorCode===" + errorCode);
                }
            }
        });
    }

    @Override
    public void videoComplete() {
        // Reveals the first view only after its stream has reported completion through
        // playCompleted.
        if(isVideoComplete && mFirstSurfaceView!= null){
            mFirstSurfaceView.setVisibility(VISIBLE);
        }
    }

    /**
     * Takes the first stream whose id lacks the "_2" suffix as the main stream and rebuilds
     * recordUtils for it. It plays that stream with a listener that carries the whole array, so
     * the second stream can be found later. If every id ends in "_2", the loop changes nothing and
     * the earlier mFirstStreamId, if any, is played again.
     */
    private void zegoPlayLiveStream(ZegoStreamInfo[] zegoStreamInfos){
        if(zegoStreamInfos.length >0){
            for (ZegoStreamInfo info : zegoStreamInfos) {

                if (info.streamID.endsWith("_2")) {
                    continue;
                } else {
                    //玩家移除时机录像,每次切换流都要正确记下最新的流id
                    mFirstStreamId = info.streamID;
                    recordUtils = new ZegoRecordUtils(mContext, mFirstStreamId);
                    break;
                }

            }

            // Nothing is played when no main stream id has ever been set.
            if(!TextUtils.isEmpty(mFirstStreamId))
                ZegoLiveUtils.play(mFirstSurfaceView, mFirstStreamId, new NoLeakListener(this,zegoStreamInfos));

        }
    }



    /**
     * Runs from NoLeakListener when the main stream completes. It marks the video complete and
     * notifies liveCallBack. Only when the array holds more than one stream does it look up the
     * first "_2" id and play it in the second view. If no id ends in "_2", mSecondStreamId keeps
     * whatever it held before.
     */
    private void playCompleted(ZegoStreamInfo[] zegoStreamInfos){
        isVideoComplete = true;
        if (liveCallBack != null) {
            liveCallBack.completed();
        }

        // 足够两个流，然后需要播放第二路
        if (zegoStreamInfos.length > 1) {
            for (ZegoStreamInfo info : zegoStreamInfos) {
                if (info.streamID.endsWith("_2")) {
                    mSecondStreamId = info.streamID;
                    break;
                }
            }
            if(mSecondSurfaceView!= null){
                ZegoLiveUtils.play(mSecondSurfaceView, mSecondStreamId, new NoLeakSecondListener(this));
            }

        }
    }

    /**
     * The second view becomes VISIBLE but keeps the 1x1 params, so it shows nothing until
     * showSecondAngel gives it full size.
     */
    private void playCompletedSecond(){
        isSecondPrepared = true;
        if(mSecondSurfaceView != null){
            mSecondSurfaceView.setLayoutParams(unShowParams);
            mSecondSurfaceView.setVisibility(VISIBLE);
        }
    }



    @Override
    public void showFirstAngel() {
        // Switching angles only swaps which view has the full-size params, and both streams keep
        // playing, so no reconnect is needed. The record helper is pointed at the matching stream
        // id so that snapshots come from the angle on screen.
        mSecondSurfaceView.setLayoutParams(unShowParams);
        mFirstSurfaceView.setLayoutParams(showParams);
        if(recordUtils != null){
            recordUtils.setCurrentStreamId(mFirstStreamId);
        }

    }

    @Override
    public void showSecondAngel() {
        // Mirrors showFirstAngel. mSecondStreamId may still be null if the second stream never
        // started.
        mFirstSurfaceView.setLayoutParams(unShowParams);
        mSecondSurfaceView.setLayoutParams(showParams);
        if(recordUtils != null){
            recordUtils.setCurrentStreamId(mSecondStreamId);
        }

    }

    @Override
    public void startScreenRecord(String roomId) {
        if(recordUtils != null){
           recordUtils.startRecord(roomId);
        }
    }

    @Override
    public void getCurrentBitmap(Handler.Callback tickCallBack) {
        if(recordUtils != null){
            recordUtils.getCurrentBitmap(tickCallBack);
        }
    }

    @Override
    public void stopRecord(String roomId) {
        // The GIF is uploaded only when recordUtils exists, the user's screen-record level is
        // SHOULD_RECORD and mContext.mRoomType is not 3.
        if(recordUtils != null
                && UserUtils.getScreenRecord(mContext) == RecordLevel.SHOULD_RECORD
                && mContext.mRoomType != 3) {
            recordUtils.stopAnUpLoadGIF();
        }
    }


    @Override
    public void onResume() {
        // Restarts both streams by their stored ids with no listener. Because of that,
        // playCompleted and playCompletedSecond are not run again and the view layout stays as it
        // was.
        ZegoLiveUtils.play(mFirstSurfaceView, mFirstStreamId, null);
        ZegoLiveUtils.play(mSecondSurfaceView, mSecondStreamId, null);
    }


    @Override
    public void onLevelRoom() {

    }

    @Override
    public void onPause() {
        // Exceptions from stopping the streams are caught and printed, so pausing never passes
        // them on.
        try {
            onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onStop(){
        // Null ids are skipped, so pausing before any stream was chosen does nothing.
        if (mFirstStreamId != null) {
            ZegoApiManager.getInstance().getZegoLiveRoom().stopPlayingStream(mFirstStreamId);
        }
        if (mSecondStreamId != null) {
            ZegoApiManager.getInstance().getZegoLiveRoom().stopPlayingStream(mSecondStreamId);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // mContext is cleared first so that late login and player callbacks, which check it,
            // return without touching the released views.
            mContext = null;
            if (mFirstSurfaceView != null) {
                mFirstSurfaceView.getHolder().getSurface().release();
            }
            if (mSecondSurfaceView != null) {
                mSecondSurfaceView.getHolder().getSurface().release();
            }
            mFirstSurfaceView = null;
            mSecondSurfaceView = null;
            this.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stopping the streams sits outside the try, so it still runs if releasing a surface
        // throws. The stream ids themselves are not cleared.
        onStop();
    }


    @Override
    public void callFix(final CallFixBackListener callFixBackListener) {
        if(recordUtils != null){
            recordUtils.pathGetCurrentPic(new GetCurrentSnapShotCallBack() {
                @Override
                public void getCurrentSnapShot(String filePath) {
                    if(!TextUtils.isEmpty(filePath)){
                        uploadVideo(recordUtils.getOSS(), filePath, new BaseDoubleLiveView.UploadCallBack() {
                            @Override
                            public void uploadSuccess(String portraitUrl) {
                                Log.e(TAG,"uploadSuccess  " + portraitUrl);
                                if(callFixBackListener != null){
                                    callFixBackListener.callFixSuccess(portraitUrl);
                                }
                            }

                            @Override
                            public void uploadFailed() {
                                Log.e(TAG,"uploadFaied  ");
                                if(callFixBackListener != null){
                                    callFixBackListener.callFixSuccess("");
                                }
                            }
                        });
                    }else{
                        Log.e(TAG,"uploadFaied  ");
                        callFixBackListener.callFixSuccess("");
                    }
                }
            });
        }else{
            callFixBackListener.callFixSuccess("");
        }
    }


    /**
     * 播放状态回调
     */
    public static class NoLeakListener implements ZegoLiveUtils.PlayerListener{

        /**
         * A soft reference, so the player holding this listener does not keep the view strongly
         * reachable. Each callback rechecks it and drops the event if the reference has been
         * cleared.
         */
        private SoftReference<DollLiveView> mReference;
        public boolean isFirstInit = true;
        /**
         * The stream array from the login that started this playback, handed to playCompleted so
         * it can find the "_2" stream.
         */
        private ZegoStreamInfo[] mZegoStreamInfos;

        public NoLeakListener(DollLiveView pusher, ZegoStreamInfo[] zegoStreamInfos){
            mReference = new SoftReference<>(pusher);
            mZegoStreamInfos = zegoStreamInfos;
        }

        @Override
        public void onCompleted() {
            if (mReference.get() != null)
                mReference.get().playCompleted(mZegoStreamInfos);
        }

        @Override
        public void onError(int errorCode, String streamID) {
            // Play errors are only reported to the server, with the error code and stream id.
            // Playback is not retried here.
            if (mReference.get() != null && mReference.get().mContext != null)
                UserServerAPI.pusherWarnUpload(mReference.get().mContext,String.valueOf(mReference.get().mContext.mRoomId),"playError===" + errorCode + "==streamId==" + streamID);
        }
    }

    /**
     * 第二路播放状态回调
     */
    public static class NoLeakSecondListener implements ZegoLiveUtils.PlayerListener{

        /**
         * Same soft-reference pattern as NoLeakListener, for the second stream, which needs no
         * stream array.
         */
        private SoftReference<DollLiveView> mReference;

        public NoLeakSecondListener(DollLiveView pusher){
            mReference = new SoftReference<>(pusher);
        }

        @Override
        public void onCompleted() {
            if (mReference.get() != null){
                mReference.get().playCompletedSecond();
            }

        }

        @Override
        public void onError(int errorCode,String streamId) {
            if (mReference.get() != null && mReference.get().mContext != null)
                UserServerAPI.pusherWarnUpload(mReference.get().mContext,String.valueOf(mReference.get().mContext.mRoomId),"playError==second==" + errorCode + "==streamId==" + streamId);
        }
    }

}
