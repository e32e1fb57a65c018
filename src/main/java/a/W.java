/*
 * Stacks its visible children top to bottom and scrolls itself between two rest offsets: 0 for
 * upstairs and getMaxScrollY for downstairs. onInterceptTouchEvent takes a drag from the children
 * only when its direction fits the current floor and, downstairs, only when the current tab's list
 * is at its top. onTouchEvent then moves scrollY with the finger and, on release, chooses a floor
 * by distance and fling speed. smoothScrollTo animates scrollY and reports the target floor when
 * the animation ends, and every scroll change is passed to the scroll listener. The caller must
 * keep setDownScrollViews and setCurTabPos up to date for the down-drag check.
 */
package a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-floor vertical layout: the first child is the upstairs page, the children after it form the
 * downstairs page, which is as tall as this layout minus the top margin. Dragging up on the
 * upstairs page slides to the downstairs page; dragging down there, when the list of the current
 * tab is at its top, slides back. A drag past a fifth of the page, or a fling, changes floor;
 * otherwise the layout springs back.
 */
public class W extends ViewGroup {

    public enum TargetStatus {
        UPSTAIRS, DOWNSTAIRS
    }

    public interface OnSlideFinishListener {
        void onStatueChanged(TargetStatus status);
    }

    public interface OnScrollYChangeListener {
        void onScrollYChange(int scrollY);
    }

    private static final int SCROLL_DURATION = 400;

    /**
     * This is set when each slide starts, not when it ends, so during an animation it already
     * names the floor being slid to.
     */
    public TargetStatus mCurrentStatus = TargetStatus.UPSTAIRS;

    private ValueAnimator mScrollAnimator;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private boolean mCanScroll = true;
    private int mTopScrollMargin;
    private int mCurTabPos;
    private List<View> mDownScrollViews = new ArrayList<>();
    private OnSlideFinishListener mOnSlideFinishListener;
    private OnScrollYChangeListener mOnScrollYChangeListener;

    public W(Context context) {
        this(context, null);
    }

    public W(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // Four times the system minimum, in px per second, so only a clear flick changes floor
        // when the drag is below the distance threshold.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childHeightSpec;
            if (i == 0) {
                childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height);
            } else {
                // Each later child fills the height left after the top margin; for example, at
                // 2000 px with a 60 px margin, each is 1940 px.
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height - mTopScrollMargin), MeasureSpec.EXACTLY);
            }
            child.measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
        // After a relayout, such as one caused by setTopScrollMargin, a resting downstairs page is
        // moved to the new offset; during a slide, the animator sets scrollY instead.
        if (mCurrentStatus == TargetStatus.DOWNSTAIRS && !isSliding()) {
            scrollTo(0, getMaxScrollY());
        }
    }

    /**
     * The scroll offset of the downstairs page: the upstairs height less the top margin.
     */
    private int getMaxScrollY() {
        if (getChildCount() == 0) {
            return 0;
        }
        // Example: a 1200 px upstairs child and a 60 px margin give 1140, leaving the downstairs
        // page 60 px below the top. Taking the max with 0 keeps a short first child from giving a
        // negative offset.
        return Math.max(0, getChildAt(0).getMeasuredHeight() - mTopScrollMargin);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mCanScroll) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN itself is never intercepted, so children still get taps, and each
                // gesture starts undecided.
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance is measured from the down point, so slow moves add up until they
                // pass the slop.
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && !isSliding()) {
                    // Upstairs, only an upward finger move (dy < 0) is taken; downstairs, only a
                    // downward one while the tab's list cannot scroll further up. Any other drag
                    // stays with the children.
                    if (mCurrentStatus == TargetStatus.UPSTAIRS && dy < 0) {
                        mDragging = true;
                    } else if (mCurrentStatus == TargetStatus.DOWNSTAIRS && dy > 0 && !currentListCanScrollUp()) {
                        mDragging = true;
                    }
                    if (mDragging) {
                        // onTouchEvent measures moves from this point, so the slop distance
                        // already travelled does not make the page jump.
                        mLastY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    private boolean currentListCanScrollUp() {
        // A missing list or an out-of-range position counts as a list at its top, which allows the
        // down-drag.
        if (mCurTabPos < 0 || mCurTabPos >= mDownScrollViews.size()) {
            return false;
        }
        View view = mDownScrollViews.get(mCurTabPos);
        return view != null && view.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanScroll) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive delta and a larger scrollY, clamped to
                // 0..getMaxScrollY; for example, with max 1140, scrollY 1100 and delta 80, it
                // stops at 1140.
                float delta = mLastY - event.getY();
                mLastY = event.getY();
                int target = (int) Math.max(0, Math.min(getMaxScrollY(), getScrollY() + delta));
                scrollTo(0, target);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Gives velocity in px per second; a negative value means the finger is moving up.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityY = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                // The threshold is a fifth of the travel, 228 px for max 1140. Upstairs, scrolling
                // past it or flicking up faster than mMinFlingVelocity goes down; downstairs, the
                // test is mirrored from the bottom offset. Otherwise, the page springs back.
                int threshold = getMaxScrollY() / 5;
                if (mCurrentStatus == TargetStatus.UPSTAIRS) {
                    if (getScrollY() > threshold || -velocityY > mMinFlingVelocity) {
                        scrollToNext();
                    } else {
                        scrollToTop();
                    }
                } else {
                    if (getMaxScrollY() - getScrollY() > threshold || velocityY > mMinFlingVelocity) {
                        scrollToTop();
                    } else {
                        scrollToNext();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Slides to the downstairs page.
     */
    public void scrollToNext() {
        smoothScrollTo(getMaxScrollY(), TargetStatus.DOWNSTAIRS);
    }

    /**
     * Slides back to the upstairs page.
     */
    public void scrollToTop() {
        smoothScrollTo(0, TargetStatus.UPSTAIRS);
    }

    private void smoothScrollTo(int y, final TargetStatus status) {
        if (mScrollAnimator != null) {
            // Listeners are removed before cancel because cancel runs onAnimationEnd, which would
            // report the floor of the slide being replaced.
            mScrollAnimator.removeAllListeners();
            mScrollAnimator.cancel();
        }
        mCurrentStatus = status;
        // The slide starts from the current scrollY, so finishing a partial drag still takes the
        // full 400 ms.
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        mScrollAnimator.setDuration(SCROLL_DURATION);
        mScrollAnimator.addUpdateListener(animation -> scrollTo(0, (int) animation.getAnimatedValue()));
        mScrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mOnSlideFinishListener != null) {
                    mOnSlideFinishListener.onStatueChanged(status);
                }
            }
        });
        mScrollAnimator.start();
    }

    private boolean isSliding() {
        return mScrollAnimator != null && mScrollAnimator.isRunning();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollYChangeListener != null) {
            mOnScrollYChangeListener.onScrollYChange(t);
        }
    }

    /**
     * The lists of the downstairs tabs, by tab position; a drag down slides upstairs only when the
     * current tab's list is at its top.
     */
    public void setDownScrollViews(List<View> downScrollViews) {
        // Keeps the list itself; a null list becomes an empty one, so every tab counts as being at
        // its top.
        mDownScrollViews = downScrollViews == null ? new ArrayList<View>() : downScrollViews;
    }

    public void setCurTabPos(int curTabPos) {
        mCurTabPos = curTabPos;
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    public boolean isCanScroll() {
        return mCanScroll;
    }

    /**
     * Space in px kept free above the downstairs page, such as the status bar height.
     */
    public void setTopScrollMargin(int topScrollMargin) {
        mTopScrollMargin = topScrollMargin;
        // Remeasures the downstairs children so they match the new margin.
        requestLayout();
    }

    public void setOnSlideFinishListener(OnSlideFinishListener onSlideFinishListener) {
        mOnSlideFinishListener = onSlideFinishListener;
    }

    public void setOnScrollYChangeListener(OnScrollYChangeListener onScrollYChangeListener) {
        mOnScrollYChangeListener = onScrollYChangeListener;
    }
}
