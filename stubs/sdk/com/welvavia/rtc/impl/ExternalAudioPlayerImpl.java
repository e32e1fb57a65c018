// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package com.welvavia.rtc.impl;

/** External audio player of an engine; the stand-in has none, so it is never enabled. */
public class ExternalAudioPlayerImpl {
    private final long nativeHandle;

    public ExternalAudioPlayerImpl(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    public boolean getEnableStatus() {
        return false;
    }
}
