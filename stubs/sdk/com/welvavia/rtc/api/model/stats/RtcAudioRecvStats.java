// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package com.welvavia.rtc.api.model.stats;

import com.welvavia.rtc.api.Constants;

/** Statistics of a received audio stream. */
public class RtcAudioRecvStats {
    public long userId;
    public long bytesReceived;
    public long bitrate;
    public long packetsLost;
    public float lossRatio;
    public short outputLevel;
    public short stutterScore;
    public Constants.AudioCodecType codecType;
    public int jitterBufferDelay;
    public int endToEndDelay;
    public int rtt;
}
