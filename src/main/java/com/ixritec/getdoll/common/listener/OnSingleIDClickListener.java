/*
 * Calls onSingleClick when the view id differs from the previous click's id, or when the click is
 * at least 800 ms after the last accepted time.
 */
package com.ixritec.getdoll.common.listener;

import android.view.View;

/**
 * 这里的响应通过id检测：点击不同id的视图时直接响应，同一视图防快速双击
 */
public abstract class OnSingleIDClickListener implements View.OnClickListener {

    private static final int SPACE_TIME = 800;
    public long lastClickTime = 0l;

    private int mCurrentID;

    @Override
    public void onClick(View v) {
        // This is evaluated before the id test so that its timestamp update still runs when the id
        // differs and `||` would short-circuit.
        boolean fast = isFastDoubleClick();
        if (mCurrentID != v.getId() || !fast) {
            onSingleClick(v);
        }
        mCurrentID = v.getId();
    }

    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < SPACE_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    protected abstract void onSingleClick(View v);
}
