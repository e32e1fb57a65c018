package com.ixritec.getdoll.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Device-level helpers: dip conversion and the font-scale reset every activity applies to its
 * Resources.
 */
public class DeviceUtils {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Keeps the layouts at their designed text size: a system font scale other than 1 is reset
     * to 1 on these Resources.
     */
    public static Resources getResources(Resources resources) {
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
