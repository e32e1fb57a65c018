/*
 * Extends LinearLayoutManager so that smoothScrollToPosition runs a LinearSmoothScroller whose
 * time per pixel is multiplied by the factor last given to setSpeed.
 */
package a;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose smooth scrolls take setSpeed times as long as the default ones
 * (1 is the default speed, 2 half as fast).
 */
public class SpeedLinearLayoutManager extends LinearLayoutManager {

    private float mSpeed = 1f;

    public SpeedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The base value is milliseconds per pixel, so a larger factor makes the scroll
                // longer: with mSpeed 2, each pixel takes twice the default time.
                return super.calculateSpeedPerPixel(displayMetrics) * mSpeed;
            }
        };
        // startSmoothScroll stops any smooth scroll that is already running before it starts this
        // one.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
