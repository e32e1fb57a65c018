// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package com.welvavia.rtc.api;

import android.content.Context;
import android.view.SurfaceView;

import standin.video.StreamFrameDrawable;

import video.pano.RendererCommon;

/**
 * View for a remote video stream. The stand-in shows the stream's plain frame as the view's
 * background (it always fills the view) and tells its RendererEvents about the first frame.
 */
public class RtcView extends SurfaceView implements IVideoRender {
    private RendererCommon.RendererEvents events;
    private ScalingType scalingType = ScalingType.SCALE_ASPECT_FIT;
    private boolean mirror;
    private StreamFrameDrawable frame;

    public RtcView(Context context) {
        super(context);
    }

    public void init(RendererCommon.RendererEvents events) {
        this.events = events;
    }

    @Override
    public void setScalingType(ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    @Override
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        if (frame != null) {
            frame.setMirror(mirror);
        }
    }

    public void release() {
        events = null;
        frame = null;
        setBackground(null);
    }

    /** Shows the named stream's frame; the renderer events get the first frame and its size. */
    void renderStream(String name) {
        frame = new StreamFrameDrawable(name);
        frame.setMirror(mirror);
        setBackground(frame);
        if (events != null) {
            events.onFirstFrameRendered();
            events.onFrameResolutionChanged(StreamFrameDrawable.FRAME_WIDTH, StreamFrameDrawable.FRAME_HEIGHT, 0);
        }
    }

    /** Stops showing the named stream, if this view shows it. */
    void clearStream(String name) {
        if (frame != null && frame.getStreamId().equals(name)) {
            frame = null;
            setBackground(null);
        }
    }
}
