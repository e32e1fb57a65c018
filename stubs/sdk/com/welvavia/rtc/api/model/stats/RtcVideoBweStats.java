// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package com.welvavia.rtc.api.model.stats;

/** Video bandwidth estimation. */
public class RtcVideoBweStats {
    public long bandwidth;
    public long encodeBitrate;
    public long transmitBitrate;
    public long retransmitBitrate;
}
