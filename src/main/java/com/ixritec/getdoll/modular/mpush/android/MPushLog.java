package com.ixritec.getdoll.modular.mpush.android;

import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.modular.mpush.api.Logger;

/**
 * Writes the push client's log through the app's Log under the tag "MPush" while enabled.
 */
public final class MPushLog implements Logger {
    private static final String TAG = "MPush";
    private boolean enable = false;

    @Override
    public void enable(boolean enabled) {
        this.enable = enabled;
    }

    @Override
    public void d(String s, Object... args) {
        if (enable) Log.d(TAG, format(s, args));
    }

    @Override
    public void i(String s, Object... args) {
        if (enable) Log.i(TAG, format(s, args));
    }

    @Override
    public void w(String s, Object... args) {
        if (enable) Log.w(TAG, format(s, args));
    }

    @Override
    public void e(Throwable e, String s, Object... args) {
        if (enable) Log.e(TAG, format(s, args), e);
    }

    /**
     * Callers also pass ready-made text with no arguments, which is used as it is.
     */
    private static String format(String s, Object... args) {
        if (args == null || args.length == 0) {
            return s;
        }
        try {
            return String.format(s, args);
        } catch (RuntimeException e) {
            return s;
        }
    }
}
