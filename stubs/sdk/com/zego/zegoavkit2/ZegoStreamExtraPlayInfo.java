// Stand-in for the Zego LiveRoom SDK (com.zego.*); written for this project: no real video. A
// played stream shows a plain frame (a colour and the stream id) and reports its events.
package com.zego.zegoavkit2;

/** Extra sources for playing a stream: RTMP urls to pull it from. */
public class ZegoStreamExtraPlayInfo {
    public String[] rtmpUrls;
}
