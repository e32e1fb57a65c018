// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package com.welvavia.coco.impl;

import android.content.Context;

/** The application context of the SDK's base ("coco") part. */
public class GlobalRef {
    public static Context applicationContext;

    private GlobalRef() {
    }

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
