// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package com.welvavia.rtc.api;

/** Options for RtcVideoStreamManager.snapshotVideo; the stand-in's snapshot (a JPEG of the frame) has none to set. */
public class RtcSnapshotVideoOption {
}
