// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package com.welvavia.rtc.api.model.stats;

import com.welvavia.rtc.api.Constants;

/** Statistics of the sent audio. */
public class RtcAudioSendStats {
    public long bytesSent;
    public long bitrate;
    public long packetsLost;
    public float lossRatio;
    public int rtt;
    public short inputLevel;
    public boolean inputActiveFlag;
    public Constants.AudioCodecType codecType;
}
