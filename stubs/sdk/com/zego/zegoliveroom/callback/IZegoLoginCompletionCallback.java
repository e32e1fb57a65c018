// Stand-in for the Zego LiveRoom SDK (com.zego.*); written for this project: no real video. A
// played stream shows a plain frame (a colour and the stream id) and reports its events.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

/** Result of a room log-in: 0 on success, with the streams published in the room. */
public interface IZegoLoginCompletionCallback {
    void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamInfos);
}
