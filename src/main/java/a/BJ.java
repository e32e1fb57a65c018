/*
 * Keeps tab entries and a horizontal LinearLayout of TextViews in step: setTabData rebuilds the
 * child views from the entries. Every selection runs through selectTab, which stores mCurrentTab,
 * recolours the tabs, swaps the visible fragment and moves the indicator. mIndicatorLeft holds the
 * indicator position, and -1 marks it unknown until dispatchDraw computes it from the current tab
 * at the next draw. A ValueAnimator slides it on animated selections, and scrollToTab centres the
 * selected tab. Fragment binding is optional; without it, showFragment does nothing.
 */
package a;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.widget.tablayout.listener.CustomTabEntity;
import com.ixritec.getdoll.widget.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Scrollable row of text tabs with an indicator line under the selected tab (styleable
 * CommonTabLayout, tl_*). A click selects a tab and reports it to the OnTabSelectListener;
 * setCurrentTab and setCurrentInitTab select from code without reporting. Bound to fragments with
 * the four-argument setTabData, it shows the fragment of the selected tab in the container and
 * hides the others.
 */
public class BJ extends HorizontalScrollView {

    /**
     * Indicator slide time in ms.
     */
    private static final long INDICATOR_ANIM_DURATION = 250;

    /**
     * Only child of the scroll view; it holds one TextView per entry, at the same index.
     */
    private final LinearLayout mTabsContainer;
    /**
     * Copy of the entries passed to setTabData. getTabEntitys returns this live list, and changing
     * it does not rebuild the tab views.
     */
    private final ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the selected tab, 0 by default; it is also the index of the fragment shown.
     */
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    private int mIndicatorColor;
    private int mIndicatorHeight;
    /** Indicator width in px; 0 spans the whole tab. */
    private int mIndicatorWidth;
    private int mTextSelectColor;
    private int mTextUnselectColor;
    private float mTextSize;
    private int mTabPadding;
    private boolean mTabSpaceEqual;
    /**
     * Background of the selected tab; 0 leaves tab backgrounds untouched.
     */
    private int mBGSelectRes;

    /** Left edge of the indicator in content px; moves to the selected tab. */
    private float mIndicatorLeft = -1;
    /**
     * The running slide, if any; it is cancelled before a new one starts.
     */
    private ValueAnimator mIndicatorAnimator;

    private FragmentManager mFragmentManager;
    private int mContainerViewId;
    private ArrayList<Fragment> mFragments;

    public BJ(Context context) {
        this(context, null);
    }

    public BJ(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BJ(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport stretches the container to at least this view's width, so weighted tabs
        // share the whole width when they fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTabLayout);
        // Defaults are an indicator 2 dp high, tab padding of 10 dp and 14 sp text. An indicator
        // width of 0 means the full tab width.
        mIndicatorColor = ta.getColor(R.styleable.CommonTabLayout_tl_indicator_color, Color.parseColor("#333333"));
        mIndicatorHeight = ta.getDimensionPixelSize(R.styleable.CommonTabLayout_tl_indicator_height, dp2px(2));
        mIndicatorWidth = ta.getDimensionPixelSize(R.styleable.CommonTabLayout_tl_indicator_width, 0);
        mTextSelectColor = ta.getColor(R.styleable.CommonTabLayout_tl_textSelectColor, Color.parseColor("#333333"));
        mTextUnselectColor = ta.getColor(R.styleable.CommonTabLayout_tl_textUnselectColor, Color.parseColor("#999999"));
        mTextSize = ta.getDimension(R.styleable.CommonTabLayout_tl_textsize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mTabPadding = ta.getDimensionPixelSize(R.styleable.CommonTabLayout_tl_tab_padding, dp2px(10));
        mTabSpaceEqual = ta.getBoolean(R.styleable.CommonTabLayout_tl_tab_space_equal, true);
        ta.recycle();

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces all tabs. The current tab is kept when it still exists, otherwise the first tab
     * becomes current.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        mTabEntitys.clear();
        if (tabEntitys != null) {
            mTabEntitys.addAll(tabEntitys);
        }
        // For example, current tab 3 with two new entries resets to 0, while current tab 1 with
        // three entries stays 1. An empty list also gives 0.
        if (mCurrentTab >= mTabEntitys.size()) {
            mCurrentTab = 0;
        }
        mTabsContainer.removeAllViews();
        for (int i = 0; i < mTabEntitys.size(); i++) {
            // The index is copied into a final local so each click listener keeps its own
            // position.
            final int position = i;
            TextView tabView = new TextView(getContext());
            tabView.setGravity(Gravity.CENTER);
            tabView.setSingleLine(true);
            tabView.setPadding(mTabPadding, 0, mTabPadding, 0);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tabView.setText(mTabEntitys.get(i).getTabTitle());
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the selected tab only reports a reselect. A click on another tab
                    // calls onTabUnselected, then onTabSelect, both after the change, so
                    // getCurrentTab already returns the new tab.
                    if (mCurrentTab != position) {
                        int previous = mCurrentTab;
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabUnselected(previous);
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            // With equal spacing each tab gets width 0 and weight 1, so the container width is
            // split evenly. Otherwise each tab takes its text width plus padding.
            LinearLayout.LayoutParams lp = mTabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mTabsContainer.addView(tabView, lp);
        }
        updateTabStyles();
        // The old indicator position belongs to the removed views, so it is reset for dispatchDraw
        // to recompute.
        mIndicatorLeft = -1;
        invalidate();
    }

    /**
     * Sets the tabs and binds one fragment to each tab position: every fragment is added to the
     * container and only the current tab's fragment is shown. Tabs without a fragment change
     * nothing in the container.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys, FragmentActivity fa, int containerViewId,
                           ArrayList<Fragment> fragments) {
        mFragmentManager = fa.getSupportFragmentManager();
        mContainerViewId = containerViewId;
        mFragments = fragments;
        // All fragments are added hidden in one transaction before the tabs are built, and
        // showFragment then shows the current one.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment fragment : mFragments) {
            // Fragments that are already added are only hidden, so a second call does not add them
            // twice.
            if (!fragment.isAdded()) {
                transaction.add(mContainerViewId, fragment);
            }
            transaction.hide(fragment);
        }
        // commitAllowingStateLoss still commits after the activity has saved its state, where a
        // plain commit would throw.
        transaction.commitAllowingStateLoss();
        setTabData(tabEntitys);
        showFragment(mCurrentTab);
    }

    private void showFragment(int position) {
        // Without a bound fragment list, or for a position past its end, the container is left
        // unchanged.
        if (mFragmentManager == null || mFragments == null || position >= mFragments.size()) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == position) {
                transaction.show(mFragments.get(i));
            } else {
                transaction.hide(mFragments.get(i));
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /**
     * Selects a tab without calling the listener; the indicator slides to it.
     */
    public void setCurrentTab(int currentTab) {
        selectTab(currentTab, true);
    }

    /**
     * Selects the initial tab without calling the listener; the indicator jumps to it.
     */
    public void setCurrentInitTab(int currentTab) {
        selectTab(currentTab, false);
    }

    private void selectTab(int currentTab, boolean animate) {
        // Out-of-range indices are ignored, and so is every index while there are no tabs.
        if (currentTab < 0 || currentTab >= mTabEntitys.size()) {
            return;
        }
        mCurrentTab = currentTab;
        updateTabStyles();
        showFragment(currentTab);
        View tabView = mTabsContainer.getChildAt(currentTab);
        if (tabView.getWidth() == 0) {
            // Not laid out yet: the indicator is placed at the next draw, the scroll after layout.
            mIndicatorLeft = -1;
            invalidate();
            // The posted task reads mCurrentTab when it runs, so after several quick selections it
            // scrolls to the last one.
            post(() -> {
                View laidOut = getTabView(mCurrentTab);
                if (laidOut != null && laidOut.getWidth() > 0) {
                    scrollToTab(laidOut);
                }
            });
            return;
        }
        float target = indicatorLeftOf(tabView);
        if (mIndicatorAnimator != null) {
            mIndicatorAnimator.cancel();
        }
        // The indicator slides only from a known position. After setTabData, a size change or
        // before the first draw, it jumps instead.
        if (animate && mIndicatorLeft >= 0) {
            mIndicatorAnimator = ValueAnimator.ofFloat(mIndicatorLeft, target);
            mIndicatorAnimator.setDuration(INDICATOR_ANIM_DURATION);
            mIndicatorAnimator.addUpdateListener(animation -> {
                mIndicatorLeft = (float) animation.getAnimatedValue();
                invalidate();
            });
            mIndicatorAnimator.start();
        } else {
            mIndicatorLeft = target;
            invalidate();
        }
        scrollToTab(tabView);
    }

    private void scrollToTab(View tabView) {
        // Centres the tab: a tab with left 600 px and width 200 px in a 1000 px view gives 600 -
        // 400 = 200. A tab near the start gives a negative offset, which is clamped to 0.
        int offset = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
        smoothScrollTo(Math.max(0, offset), 0);
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tabView = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == mCurrentTab;
            tabView.setTextColor(selected ? mTextSelectColor : mTextUnselectColor);
            // With no selected background set, tab backgrounds are not changed and the tabs keep
            // whatever they have.
            if (mBGSelectRes != 0) {
                if (selected) {
                    tabView.setBackgroundResource(mBGSelectRes);
                } else {
                    tabView.setBackground(null);
                }
            }
        }
    }

    private float indicatorLeftOf(View tabView) {
        // Centres the indicator under the tab: a tab with left 300 and width 200, with a 60 px
        // indicator, gives 300 + 70 = 370.
        int width = mIndicatorWidth > 0 ? mIndicatorWidth : tabView.getWidth();
        return tabView.getLeft() + (tabView.getWidth() - width) / 2f;
    }

    /**
     * The indicator is drawn over the tabs, so a selected-tab background does not hide it.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is drawn when there are no tabs, when the current index is past the children, or
        // when the indicator height is 0 or less.
        if (mCurrentTab >= mTabsContainer.getChildCount() || mIndicatorHeight <= 0) {
            return;
        }
        View tabView = mTabsContainer.getChildAt(mCurrentTab);
        // A tab that has not been measured has width 0 and would place the indicator wrongly.
        if (tabView.getWidth() == 0) {
            return;
        }
        // A value below 0 means unknown; it is computed here once the tab has a size and kept
        // until the next reset.
        if (mIndicatorLeft < 0) {
            mIndicatorLeft = indicatorLeftOf(tabView);
        }
        int width = mIndicatorWidth > 0 ? mIndicatorWidth : tabView.getWidth();
        mIndicatorPaint.setColor(mIndicatorColor);
        // The bar runs along the bottom edge of this view and is mIndicatorHeight px tall.
        canvas.drawRect(mIndicatorLeft, getHeight() - mIndicatorHeight, mIndicatorLeft + width, getHeight(),
                mIndicatorPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Tab positions may have moved, so the indicator is recomputed at the next draw.
        mIndicatorLeft = -1;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public int getTabCount() {
        return mTabEntitys.size();
    }

    public ArrayList<CustomTabEntity> getTabEntitys() {
        return mTabEntitys;
    }

    public View getTabView(int position) {
        // Returns null for a position that has no tab view.
        return mTabsContainer.getChildAt(position);
    }

    public void setTextSelectColor(int textSelectColor) {
        mTextSelectColor = textSelectColor;
        updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        mIndicatorColor = indicatorColor;
        // The paint colour is applied at draw time, so a redraw is enough.
        invalidate();
    }

    /**
     * Background drawable of the selected tab; the other tabs get none.
     */
    public void setBGSelctRes(int bgSelectRes) {
        mBGSelectRes = bgSelectRes;
        updateTabStyles();
    }

    private int dp2px(float dp) {
        // Rounds to the nearest px: 2 dp at density 2.75 is 5.5 + 0.5, which gives 6.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
