/*
 * Pairs one RtcView with the user ID and stream ID it shows, plus free, profile and screen flags.
 * initView attaches and configures the view, and setUser records which stream it carries.
 */
package com.ixritec.getdoll.modular.pano.bean;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.IVideoRender;
import com.welvavia.rtc.api.RtcView;

import video.pano.RendererCommon;

public class UserViewInfo {
    public RtcView view;
    public long userId;
    public int streamId;
    public boolean isFree = true;
    public Constants.VideoProfileType maxProfile;
    public Constants.VideoProfileType subProfile;
    public boolean isScreen = false;

    public void initView(int isFromSDK, RtcView rtcView) {
        view = rtcView;
        view.setScalingType(IVideoRender.ScalingType.SCALE_ASPECT_FILL);
        view.init(new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {

            }

            @Override
            public void onFrameResolutionChanged(int i, int i1, int i2) {

            }
        });
        // A nonzero isFromSDK puts this surface in the media-overlay Z layer, so it draws above
        // another video surface beneath it.
        if (isFromSDK != 0) view.setZOrderMediaOverlay(true);
    }

    public void setUser(long userId, int streamId) {
        this.streamId = streamId;
        this.userId = userId;
    }
}
