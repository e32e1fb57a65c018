package com.ixritec.getdoll.common.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen measures for laying out the game rooms' operation area.
 */
public class AndroidUtil {

    /**
     * Height in px of the area the app can draw in: the display height without the navigation
     * bar (the status bar area is included).
     */
    public static int getOperationScreenH(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
