/*
 * Static helpers that show and hide the soft keyboard through InputMethodManager and decide from a
 * touch-down whether it should close. The dispatch helpers test the touch point against the
 * focused view's rectangle in its window. They hide the keyboard only when the touch falls outside
 * it, and optionally outside every extra view given.
 */
package com.ixritec.getdoll.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {
    /**
     * toggleSoftInput flips the current state, so calling this while the keyboard is up can hide
     * it.
     */
    public static void showKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void showKeyboard(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
     */
    public static void hideKeyboard(Context context, IBinder token) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideKeyBoardWithCurrentFocus(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Nothing happens when no view holds focus, since there is no window token to hide from.
        if (null != activity.getCurrentFocus()) {
            manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both the focused view and its window token are checked before hiding; flag 0 hides
        // however the keyboard was shown.
        if (inputMethodManager != null
                && activity != null
                && activity.getCurrentFocus() != null
                && activity.getCurrentFocus().getWindowToken() != null){
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * True when the touch lies outside the view's bounds, with edges counting as outside; a null
     * view gives false. Example: a view at (100, 200) sized 300 by 80 spans x 100 to 400 and y 200
     * to 280, so a touch at (150, 300) fails y < 280 and returns true.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof View)){
            int[] leftTop = {0, 0};

            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    public static boolean processHideKeyboardDispatchEvent(MotionEvent event, Activity activity){
        // Only touch-down is checked; true is returned only when the keyboard was hidden.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = activity.getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                hideKeyboard(activity);
                return true;
            }
        }
        return false;
    }

    public static boolean processHideKeyboardDispatchEvent(MotionEvent event, Activity activity, View... canFocusViews){
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = activity.getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                boolean shouldHide = true;
                // A touch inside any of canFocusViews keeps the keyboard open, and a null entry
                // counts as inside because isShouldHideInput returns false for null. With no extra
                // views this acts like the two-argument version.
                for (View canFocusView : canFocusViews) {
                    if (!isShouldHideInput(canFocusView, event)) {
                        shouldHide = false;
                        break;
                    }
                }
                if (shouldHide) {
                    hideKeyboard(activity);
                    return true;
                }
            }
        }
        return false;
    }
}
