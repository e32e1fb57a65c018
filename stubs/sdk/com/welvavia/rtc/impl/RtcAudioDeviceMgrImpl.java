// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package com.welvavia.rtc.impl;

import android.content.Context;
import android.media.AudioManager;

import video.pano.rtc.impl.GlobalRef;

/** Audio routing of an engine, done with the platform AudioManager. */
public class RtcAudioDeviceMgrImpl {
    private final long nativeHandle;
    private final AudioManager audioManager;

    public RtcAudioDeviceMgrImpl(long nativeHandle) {
        this.nativeHandle = nativeHandle;
        audioManager = GlobalRef.applicationContext == null ? null
                : (AudioManager) GlobalRef.applicationContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Starts audio in the given AudioManager mode; a negative mode keeps the current one. */
    public void start(int device, int mode) {
        if (audioManager != null && mode >= 0) {
            audioManager.setMode(mode);
        }
    }

    public void stop() {
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    public void setLoudspeakerStatus(boolean enable) {
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(enable);
        }
    }

    public boolean isLoudspeakerOn() {
        return audioManager != null && audioManager.isSpeakerphoneOn();
    }

    public void releaseDeviceManager() {
        stop();
    }
}
