// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package com.welvavia.rtc.api;

import com.welvavia.rtc.api.model.stats.RtcAudioRecvStats;
import com.welvavia.rtc.api.model.stats.RtcAudioSendStats;
import com.welvavia.rtc.api.model.stats.RtcSystemStats;
import com.welvavia.rtc.api.model.stats.RtcVideoBweStats;
import com.welvavia.rtc.api.model.stats.RtcVideoRecvStats;
import com.welvavia.rtc.api.model.stats.RtcVideoSendStats;

/** Receives media statistics reports. */
public interface RtcMediaStatsObserver {
    void onVideoSendStats(RtcVideoSendStats stats);

    void onVideoRecvStats(RtcVideoRecvStats stats);

    void onAudioSendStats(RtcAudioSendStats stats);

    void onAudioRecvStats(RtcAudioRecvStats stats);

    void onScreenSendStats(RtcVideoSendStats stats);

    void onScreenRecvStats(RtcVideoRecvStats stats);

    void onVideoBweStats(RtcVideoBweStats stats);

    void onSystemStats(RtcSystemStats stats);
}
