/*
 * Calls onSingleClick for any click unless it comes within 800 ms of the last accepted click,
 * whichever view was clicked.
 */
package com.ixritec.getdoll.common.listener;

import android.view.View;

/**
 * 防快速双击的点击监听器
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final String TAG = "OnSingleClickListener";
    private static final int SPACE_TIME = 800;
    public long lastClickTime = 0l;

    @Override
    public void onClick(View v) {
        if (!isFastDoubleClick()) {
            onSingleClick(v);
        }
    }

    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A rejected click leaves lastClickTime unchanged, so the 800 ms window runs from the last
        // accepted click.
        if (0 < timeD && timeD < SPACE_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    protected abstract void onSingleClick(View v);
}
