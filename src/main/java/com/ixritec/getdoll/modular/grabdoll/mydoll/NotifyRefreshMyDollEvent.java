/*
 * Event whose free flag picks an immediate or delayed list reload.
 */
package com.ixritec.getdoll.modular.grabdoll.mydoll;

public class NotifyRefreshMyDollEvent {
    public boolean free;

    public NotifyRefreshMyDollEvent(boolean free) {
        this.free = free;
    }
}
