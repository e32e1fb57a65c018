// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package com.welvavia.rtc.api;

/** A view that video is rendered into. */
public interface IVideoRender {
    /** How the picture is fitted into the view. */
    enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }

    void setScalingType(ScalingType scalingType);

    void setMirror(boolean mirror);
}
