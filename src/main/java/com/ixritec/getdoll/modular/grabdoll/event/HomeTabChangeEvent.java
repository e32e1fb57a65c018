/*
 * Carries a tab index; tabId stays 0 until assigned after construction.
 */
package com.ixritec.getdoll.modular.grabdoll.event;

public class HomeTabChangeEvent {

    public HomeTabChangeEvent() {
        super();
    }

    public int tabId; // tab下标
}
