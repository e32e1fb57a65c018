// Stand-in for the Zego LiveRoom SDK (com.zego.*); written for this project: no real video. A
// played stream shows a plain frame (a colour and the stream id) and reports its events.
package com.zego.zegoliveroom.entity;

/** Quality report of a played stream: 0 very good, 1 good, 2 normal, 3 bad. */
public class ZegoPlayStreamQuality {
    public int quality;

    public ZegoPlayStreamQuality(int quality) {
        this.quality = quality;
    }
}
