// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package video.pano.rtc.impl;

import android.content.Context;
import android.util.Log;

/** SDK log: writes to logcat under a "pano" prefix once initialised. */
public class PLogger {
    private static boolean sReady;

    private PLogger() {
    }

    public static void initLogger(Context context) {
        sReady = context != null;
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), msg);
    }

    /** Warning. */
    public static void nw(String tag, String msg) {
        Log.w(tag(tag), msg);
    }

    private static String tag(String tag) {
        return sReady ? "pano" + tag : tag;
    }
}
