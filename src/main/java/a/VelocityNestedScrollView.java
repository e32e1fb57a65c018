/*
 * A NestedScrollView that passes each scroll change on to one listener and divides fling speed by
 * an integer set through setVelocityY.
 */
package a;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * 说明：监听NestedScrollView的onScrollChanged/控制速率
 */
public class VelocityNestedScrollView extends NestedScrollView {


    private VelocityNestedScrollView.ScrollChangeListener mScrollChangeListener;
    private boolean isScrolling;
    /**
     * Fling divisor. The default of 1 leaves flings unchanged.
     */
    private int mVelocityY =1;


    public VelocityNestedScrollView(Context context) {
        super(context);
    }

    public VelocityNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VelocityNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The superclass runs first, then the listener gets the same four values.
        if (mScrollChangeListener != null) {
            mScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public void fling(int velocityY) {
        // This is integer division: 3000 with a divisor of 3 flings at 1000. A divisor of 0 throws
        // ArithmeticException, so setVelocityY must get a non-zero value.
        super.fling(velocityY/mVelocityY);
    }

    public void setVelocityY(int inte) {
        mVelocityY = inte;
    }

    public interface ScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public void setOnScrollChangeListner(VelocityNestedScrollView.ScrollChangeListener scrollChangeListner) {
        mScrollChangeListener = scrollChangeListner;
    }

}
