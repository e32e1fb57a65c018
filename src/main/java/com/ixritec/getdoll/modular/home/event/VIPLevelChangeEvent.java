/*
 * Wraps one int level in a public field set by the constructor.
 */
package com.ixritec.getdoll.modular.home.event;

public class VIPLevelChangeEvent {
    public int level;

    public VIPLevelChangeEvent(int level) {
        this.level = level;
    }
}
