/*
 * Reports whether a ScrollView's scroll animation has finished by reading its mScroller field
 * through reflection.
 */
package com.ixritec.getdoll.common.utils;

import android.widget.OverScroller;
import android.widget.ScrollView;

import java.lang.reflect.Field;

public class ScrollViewUtils {
    /**
     * scrollview是否滚动完毕
     */
    public static boolean isScrollOver(ScrollView scrollView) {
        if (scrollView == null) return false;
        // Stays false for a missing field, a denied access, or a scroller that is not an
        // OverScroller.
        boolean bResult = false;

        try {
            Field field = ScrollView.class.getDeclaredField("mScroller");
            // Lets get() read the field whatever its access modifier.
            field.setAccessible(true);

            Object fieldObj = field.get(scrollView);
            if (fieldObj instanceof OverScroller) {
                OverScroller overScroller = (OverScroller) fieldObj;
                bResult = overScroller.isFinished();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return bResult;
    }
}
