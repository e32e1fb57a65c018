/*
 * Puts a view on a hardware layer while an animation runs and drops the layer when it ends,
 * holding the view through a SoftReference so the listener alone does not keep it from being
 * collected.
 */
package com.ixritec.getdoll.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.lang.ref.SoftReference;

public class HardWareAnimatorListener extends AnimatorListenerAdapter {

    private SoftReference<View> mReference;

    public HardWareAnimatorListener(View view) {
        mReference = new SoftReference<>(view);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The view may have been collected by now, in which case nothing is changed.
        if (mReference.get() != null) {
            mReference.get().setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (mReference.get() != null) {
            mReference.get().setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }
}
