package com.ixritec.getdoll.widget.tablayout.listener;

/**
 * One tab of the tab layout {@code a.BJ}: the title it shows.
 */
public interface CustomTabEntity {
    String getTabTitle();
}
