package com.ixritec.getdoll.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's visible window height and reports the soft keyboard opening and closing.
 */
public class SoftKeyBoardListener {

    /** A drop of the visible height smaller than this (px) is not taken for a keyboard. */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View mRootView;
    private int mRootViewVisibleHeight;
    private int mKeyHeightMax;
    private OnSoftKeyBoardChangeListener mListener;

    private SoftKeyBoardListener(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                mRootView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();
                if (mRootViewVisibleHeight == 0) {
                    mRootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (mRootViewVisibleHeight == visibleHeight) {
                    return;
                }
                int diff = mRootViewVisibleHeight - visibleHeight;
                if (diff > MIN_KEYBOARD_HEIGHT) {
                    mKeyHeightMax = Math.max(mKeyHeightMax, diff);
                    if (mListener != null) {
                        mListener.keyBoardShow(diff, visibleHeight, mKeyHeightMax);
                    }
                    mRootViewVisibleHeight = visibleHeight;
                } else if (-diff > MIN_KEYBOARD_HEIGHT) {
                    if (mListener != null) {
                        mListener.keyBoardHide(-diff, visibleHeight, mKeyHeightMax);
                    }
                    mRootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).mListener = listener;
    }

    /**
     * height: the keyboard height in px; visibleHeight: the visible window height after the
     * change; keyHeightMax: the tallest keyboard seen so far.
     */
    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height, int visibleHeight, int keyHeightMax);

        void keyBoardHide(int height, int visibleHeight, int keyHeightMax);
    }
}
