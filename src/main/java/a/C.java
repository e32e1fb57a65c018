package a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Banner: a ViewPager of {@link BannerPagerAdapter} pages that, once started, moves to the next
 * page every few seconds and wraps from the last page to the first. A finger on the banner holds
 * the rotation until it is lifted.
 */
public class C extends FrameLayout {

    private static final long FLING_INTERVAL = 3000;

    private final ViewPager mViewPager;
    private BannerPagerAdapter<?> mAdapter;
    private boolean mRunning;

    private final Runnable mFlingTask = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter == null ? 0 : mAdapter.getCount();
            if (count > 1) {
                int next = (mViewPager.getCurrentItem() + 1) % count;
                mViewPager.setCurrentItem(next, next != 0);
            }
            postDelayed(this, FLING_INTERVAL);
        }
    };

    public C(Context context) {
        this(context, null);
    }

    public C(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(BannerPagerAdapter<?> adapter) {
        mAdapter = adapter;
        mViewPager.setAdapter(adapter);
    }

    /**
     * Starts the rotation; with fewer than two pages nothing moves.
     */
    public void start() {
        removeCallbacks(mFlingTask);
        mRunning = true;
        postDelayed(mFlingTask, FLING_INTERVAL);
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mFlingTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mRunning) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(mFlingTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(mFlingTask);
                postDelayed(mFlingTask, FLING_INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFlingTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            removeCallbacks(mFlingTask);
            postDelayed(mFlingTask, FLING_INTERVAL);
        }
    }
}
