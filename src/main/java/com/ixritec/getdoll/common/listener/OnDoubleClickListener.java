/*
 * Calls onDoubleClick when the same view id is clicked twice within 800 ms; a click on a different
 * id only records that id and the time.
 */
package com.ixritec.getdoll.common.listener;

import android.view.View;

/**
 * 同一视图在短时间内连续点击两次时回调 onDoubleClick
 */
public abstract class OnDoubleClickListener implements View.OnClickListener {

    private static final int SPACE_TIME = 800;
    /**
     * Static, so all instances share it.
     */
    private static long lastClickTime;

    private int mCurrentID;

    @Override
    public void onClick(View v) {
        if (mCurrentID != v.getId()) {
            mCurrentID = v.getId();
            lastClickTime = System.currentTimeMillis();
        } else {
            if (isFastDoubleClick()) {
                onDoubleClick(v);
            }
        }
    }

    private static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // On a hit the time is left as it was, so a third click within 800 ms of the first also
        // fires.
        if (0 < timeD && timeD < SPACE_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    protected abstract void onDoubleClick(View v);
}
