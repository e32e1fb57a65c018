// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package com.welvavia.rtc.impl;

/** Receives statistics reports as JSON text from native code. */
public interface RtcJsonStatsObserver {
    void onJsonStatsReport(String json);
}
