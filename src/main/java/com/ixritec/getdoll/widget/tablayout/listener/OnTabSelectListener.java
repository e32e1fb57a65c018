package com.ixritec.getdoll.widget.tablayout.listener;

/**
 * Tab clicks of the tab layout {@code a.BJ}: a click on another tab first unselects the current
 * tab, then selects the clicked one; a click on the current tab reselects it.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);

    void onTabUnselected(int position);
}
