/*
 * Tracks total foreground time in whole seconds, in static state updated by onResume and onPause.
 */
package com.ixritec.getdoll.common.utils;

/**
 * App 在线时长
 */

public class OnlineStaticUtils {

    private static long sOnlineResumeDate;

    private static long sOnlineDuration;

    private static boolean sResumed;


    public static void onPause() {
        sResumed = false;
        long end = System.currentTimeMillis();
        long onlineDuration = end - sOnlineResumeDate;
        // Each interval is truncated before it is added, so 2,500 ms adds 2 seconds and drops 500
        // ms.
        sOnlineDuration += onlineDuration / 1000;
    }

    public static void onResume() {
        sOnlineResumeDate = System.currentTimeMillis();
        sResumed = true;
    }

    public static long getOnlineDuration() {
        if (sResumed) {
            long end = System.currentTimeMillis();
            long onlineDuration = end - sOnlineResumeDate;
            sOnlineDuration += onlineDuration / 1000;
            // Moving the start to now means repeated reads while resumed each add only the time
            // since the previous read.
            sOnlineResumeDate = end;
        }
        return sOnlineDuration;
    }
}
