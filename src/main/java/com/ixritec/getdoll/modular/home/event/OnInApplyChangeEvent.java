/*
 * Holds two boolean flags copied from the constructor into public fields that receivers read
 * directly.
 */
package com.ixritec.getdoll.modular.home.event;

public class OnInApplyChangeEvent {
    public boolean mInApply;
    public boolean mChange;

    public OnInApplyChangeEvent(boolean mInApply, boolean mChange) {
        this.mInApply = mInApply;
        this.mChange = mChange;
    }
}
