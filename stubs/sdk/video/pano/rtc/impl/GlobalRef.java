// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package video.pano.rtc.impl;

import android.content.Context;

/** The application context the RTC SDK works with. */
public class GlobalRef {
    public static Context applicationContext;

    private GlobalRef() {
    }

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
