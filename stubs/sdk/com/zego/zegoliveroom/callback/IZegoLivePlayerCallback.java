// Stand-in for the Zego LiveRoom SDK (com.zego.*); written for this project: no real video. A
// played stream shows a plain frame (a colour and the stream id) and reports its events.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;

/** Events of played streams. */
public interface IZegoLivePlayerCallback {
    /** 0 when the stream plays, else an error code. */
    void onPlayStateUpdate(int stateCode, String streamID);

    void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality quality);

    /** The stream's picture size; the first call means the first frame is shown. */
    void onVideoSizeChangedTo(String streamID, int width, int height);

    void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomID);

    void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID);
}
