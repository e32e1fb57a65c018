package a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Single-line marquee: the text enters at the right edge and scrolls left until it has left the
 * view, then starts again. The scroll can be paused and resumed where it stopped.
 */
public class BV extends AppCompatTextView {

    /** Scroll speed in ms per px. */
    private static final int MS_PER_PX = 8;

    private Scroller mScroller;
    private int mXPaused;
    private boolean mPaused = true;

    public BV(Context context) {
        this(context, null);
    }

    public BV(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(null);
    }

    public void setShowText(String text) {
        setText(text);
    }

    /**
     * Starts from the right edge.
     */
    public void startScroll() {
        mXPaused = -getWidth();
        mPaused = true;
        resumeScroll();
    }

    public void resumeScroll() {
        if (!mPaused) {
            return;
        }
        setHorizontallyScrolling(true);
        if (mScroller == null) {
            mScroller = new Scroller(getContext(), new LinearInterpolator());
            setScroller(mScroller);
        }
        int textWidth = (int) getPaint().measureText(getText().toString());
        int distance = textWidth - mXPaused;
        mScroller.startScroll(mXPaused, 0, distance, 0, Math.max(0, distance) * MS_PER_PX);
        invalidate();
        mPaused = false;
    }

    public void pauseScroll() {
        if (mScroller == null || mPaused) {
            return;
        }
        mPaused = true;
        mXPaused = mScroller.getCurrX();
        mScroller.abortAnimation();
    }

    /**
     * Stops and shows the text from its start.
     */
    public void stopScroll() {
        if (mScroller == null) {
            return;
        }
        mPaused = true;
        mScroller.startScroll(0, 0, 0, 0, 0);
        invalidate();
    }

    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller != null && mScroller.isFinished() && !mPaused) {
            startScroll();
        }
    }
}
