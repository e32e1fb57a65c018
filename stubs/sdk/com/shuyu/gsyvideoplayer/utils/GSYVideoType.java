// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer); written for this project: a plain player
// that runs a clock for the video and reports prepared, progress and completion. It decodes nothing.
package com.shuyu.gsyvideoplayer.utils;

/** Process-wide video display type (how the picture is fitted into the player). */
public class GSYVideoType {
    private static int sShowType = 0;

    private GSYVideoType() {
    }

    public static void setShowType(int type) {
        sShowType = type;
    }

    public static int getShowType() {
        return sShowType;
    }
}
