package com.ixritec.getdoll.common.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Activity state checks and view removal that is safe to call from animation callbacks.
 */
public class ActivityUtils {

    /**
     * True while the activity is alive: not null, not finishing and not destroyed.
     */
    public static boolean checkNoFinish(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void safeRemoveViewInAnim(View child, ViewGroup parent) {
        safeRemoveViewInAnim(child, parent, null);
    }

    /**
     * Removing a child while its parent dispatches an animation end can crash in dispatchDraw,
     * so the removal is posted to the parent's queue. onRemoved runs after the removal. Nothing
     * happens when the child or the parent is null, and a child that has meanwhile left the
     * parent is not removed again.
     */
    public static void safeRemoveViewInAnim(final View child, final ViewGroup parent, final Runnable onRemoved) {
        if (child == null || parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                if (child.getParent() == parent) {
                    child.clearAnimation();
                    parent.removeView(child);
                }
                if (onRemoved != null) {
                    onRemoved.run();
                }
            }
        });
    }
}
