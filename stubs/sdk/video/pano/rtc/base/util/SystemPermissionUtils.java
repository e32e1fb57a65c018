// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package video.pano.rtc.base.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import video.pano.rtc.impl.PLogger;

/** Checks the permissions the SDK's audio and video capture need; missing ones are logged. */
public class SystemPermissionUtils {
    private static final String[] NEEDED = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    private SystemPermissionUtils() {
    }

    /** True when the app holds every needed permission. */
    public static boolean checkSelfPermission(Context context) {
        boolean all = true;
        for (String permission : NEEDED) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                PLogger.nw("SystemPermissionUtils", "permission not granted: " + permission);
                all = false;
            }
        }
        return all;
    }
}
