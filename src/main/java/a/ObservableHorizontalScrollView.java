/*
 * Extends a horizontal scroll view with two callbacks. One forwards every scroll change to a
 * registered listener. The other fires once per touch gesture after the user has kept dragging at
 * the far left edge for three move events in a row. Any non-move touch event re-arms the gesture
 * check and resets the counter.
 */
package a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class ObservableHorizontalScrollView extends HorizontalScrollView {

    private boolean mOneTouch;
    private int mScrollXContinue;
    private OnScrollXContinueListener mOnScrollXContinueListener;
    private ScrollViewListener scrollViewListener = null;
    
    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }
    
    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The listener is called after the superclass has applied the scroll.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // The superclass handles the event first, so scrollX already reflects this move.
        boolean b = super.onTouchEvent(ev);
        if (MotionEvent.ACTION_MOVE == action) {
            if (mOneTouch) {
                // Each move with scrollX at 0 adds one; a move anywhere else resets the count.
                if (this.getScrollX() == 0) {
                    mScrollXContinue++;
                    if (mScrollXContinue >= 3) {
                        if (mOnScrollXContinueListener != null) {
                            // Clearing mOneTouch limits the callback to once per gesture. Without
                            // a listener the counter keeps rising and nothing fires.
                            mOneTouch = false;
                            mOnScrollXContinueListener.OnScrollXContinue();
                        }
                    }
                } else {
                    mScrollXContinue = 0;
                }
            }
        } else {
            // Any action other than a move, such as down or up, starts a new gesture.
            mOneTouch = true;
            mScrollXContinue = 0;
        }
        return b;
    }



    public void setOnScrollXContinueListener(OnScrollXContinueListener onScrollXContinueListener) {
        mOnScrollXContinueListener = onScrollXContinueListener;
    }

    public OnScrollXContinueListener getOnScrollXContinueListener() {
        return mOnScrollXContinueListener;
    }

    public interface OnScrollXContinueListener {
        void OnScrollXContinue();
    }


    public interface ScrollViewListener {

        void onScrollChanged(View scrollView, int x, int y,
                             int oldx, int oldy);

    }
}
