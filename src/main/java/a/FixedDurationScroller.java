/*
 * Scroller that runs every scroll for one settable duration, 2000 ms unless setDuration changes
 * it.
 */
package a;

import android.content.Context;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {

	private int mDuration = 2000; // Scroll Duration

    public FixedDurationScroller(Context context) {
        super(context);
    }

    public void setDuration(int time){
        mDuration = time;
    }
    
    public int getmDuration() {
    	return mDuration;
    }
    
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The passed duration is ignored, so a caller asking for 300 ms still gets mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

}
