/*
 * Single callback that receives the MediaPlayer whose playback has completed.
 */
package com.ixritec.getdoll.common.VideoPlayer;

import android.media.MediaPlayer;

public interface OnCompletionListener {

    void onCompletion(MediaPlayer mediaPlayer);
}
