/*
 * Converts between dp, sp and px with a Context's display metrics, rounding to the nearest int by
 * adding 0.5 before the int cast truncates.
 */
package com.ixritec.getdoll.common.utils;

import android.content.Context;

import i.CF;

/**
 * dp/sp/px conversions. The overloads without a Context use the Application's display metrics.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // At density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, cast to 21.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dp2px(CF.getInstance(), dp);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font scale.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
