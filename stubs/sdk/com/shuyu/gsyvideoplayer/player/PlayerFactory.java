// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer); written for this project: a plain player
// that runs a clock for the video and reports prepared, progress and completion. It decodes nothing.
package com.shuyu.gsyvideoplayer.player;

/** Chooses the playback engine class that new videos use. */
public class PlayerFactory {
    private static Class<? extends SystemPlayerManager> sPlayManager = SystemPlayerManager.class;

    private PlayerFactory() {
    }

    public static void setPlayManager(Class<? extends SystemPlayerManager> playManager) {
        sPlayManager = playManager;
    }

    public static SystemPlayerManager getPlayManager() {
        try {
            return sPlayManager.newInstance();
        } catch (Exception e) {
            return new SystemPlayerManager();
        }
    }
}
