/*
 * Callbacks receive the MediaPlayer when the network becomes mobile, Wi-Fi or unavailable.
 */
package com.ixritec.getdoll.common.VideoPlayer;

import android.media.MediaPlayer;

public interface OnNetChangeListener {

    void onMobile(MediaPlayer mediaPlayer);

    void onWifi(MediaPlayer mediaPlayer);

    //没有网络
    void onNoAvailable(MediaPlayer mediaPlayer);
}
