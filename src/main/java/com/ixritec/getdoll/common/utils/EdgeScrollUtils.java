/*
 * Detects a left-edge swipe-back gesture from a stream of touch events and calls the activity's
 * onBackPressed when it completes. A DOWN event inside the left tenth of the screen width arms the
 * check. A MOVE event past a quarter of the width then fires back once and returns true. UP or
 * CANCEL disarms it, and events must arrive in order because the armed flag carries between calls.
 */
package com.ixritec.getdoll.common.utils;

import android.app.Activity;
import android.view.MotionEvent;

import com.ixritec.getdoll.modular.system.utils.SystemUtil;

import i.CF;

public class EdgeScrollUtils {

    private int mActionEdgeScrollSize;
    private int mActionEdgeScrollBackSize;
    private boolean mInCheckLeftScrollBackPress;

    /**
     * Thresholds come from the screen width at construction, for example 1080 px gives an edge of
     * 108 and a trigger point of 270.
     */
    public EdgeScrollUtils() {
        float screenWidth = SystemUtil.getScreenWidth(CF.getInstance());
        mActionEdgeScrollSize = (int) (screenWidth * 0.1f);
        mActionEdgeScrollBackSize = (int) (screenWidth / 4.0f);
    }

    public boolean checkScrollWithEdge(MotionEvent ev, Activity activity) {
        return checkScrollWithEdge(ev, activity, 0, 0);
    }

    public boolean checkScrollWithEdge(MotionEvent ev, Activity activity, int pickerTop, int pickerHeight) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInCheckLeftScrollBackPress = ev.getRawX() <= mActionEdgeScrollSize;
                if (mInCheckLeftScrollBackPress) {
                    // A non-zero picker band vertically excludes presses inside it, so an edge
                    // drag on the picker does not arm the back gesture.
                    if ((pickerTop != 0) && (pickerHeight != 0)) {
                        float rawY = ev.getRawY();
                        if (rawY >= pickerTop && rawY <= pickerTop + pickerHeight) {
                            mInCheckLeftScrollBackPress = false;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mInCheckLeftScrollBackPress) {
                    float x = ev.getRawX();
                    if (x > mActionEdgeScrollBackSize) {
                        // Disarming before calling back stops later MOVE events in the same drag
                        // from triggering onBackPressed again.
                        mInCheckLeftScrollBackPress = false;
                        activity.onBackPressed();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mInCheckLeftScrollBackPress = false;
                break;
        }
        return false;
    }
}
