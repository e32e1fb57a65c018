// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package com.welvavia.rtc.api.model.stats;

/** CPU and memory use. */
public class RtcSystemStats {
    public int totalCpuUsage;
    public int memoryUsage;
    public long totalPhysMemory;
    public long workingSetSize;
}
