package com.ixritec.getdoll.widget.tablayout.listener;

/**
 * OnTabSelectListener with empty bodies, so a caller overrides only what it needs.
 */
public class SimpleOnTabSelectListener implements OnTabSelectListener {
    @Override
    public void onTabSelect(int position) {
    }

    @Override
    public void onTabReselect(int position) {
    }

    @Override
    public void onTabUnselected(int position) {
    }
}
