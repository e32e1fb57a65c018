// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package com.welvavia.rtc.api;

/** Options for joining a channel. */
public class RtcChannelConfig {
    public String userName = "";
    public boolean mode_1v1;
    /** Channel services as bit flags (1 = media). */
    public int serviceFlags;
    public boolean subscribeAudioAll;
}
