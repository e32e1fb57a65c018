// Stand-in for the Zego LiveRoom SDK (com.zego.*); written for this project: no real video. A
// played stream shows a plain frame (a colour and the stream id) and reports its events.
package com.zego.zegoliveroom.entity;

/** One stream published in a room. */
public class ZegoStreamInfo {
    public String streamID;

    public ZegoStreamInfo(String streamID) {
        this.streamID = streamID;
    }
}
