// Stand-in for the Zego LiveRoom SDK (com.zego.*); written for this project: no real video. A
// played stream shows a plain frame (a colour and the stream id) and reports its events.
package com.zego.zegoliveroom.callback;

import android.graphics.Bitmap;

/** A snapshot of a played stream, or null when the stream shows no picture. */
public interface IZegoSnapshotCompletionCallback {
    void onZegoSnapshotCompletion(Bitmap bitmap);
}
