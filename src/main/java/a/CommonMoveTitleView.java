/*
 * Inflates a layout that holds a title bar plus two title TextViews given the same text and side
 * padding, then animates only the visible title as a bound ScrollView scrolls. On each scroll
 * event the sizes of the bar and of the untouched hidden title are read again, the scroll offset
 * is clamped to a maximum, and setChange turns the ratio of offset to maximum into a translation
 * and a scale. At full ratio the title has moved up by the maximum and right by half the width
 * difference between bar and hidden title, and has shrunk from the 26dp to the 18dp size.
 */
package a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DeviceUtils;

public class CommonMoveTitleView extends LinearLayout {

    private TextView mTitleInviableTv;
    private TextView mTitleTv;
    private CommonTitleView mTitleBar;
    private static final int START_TEXTSIZE = 26;
    private static final int END_TEXTSIZE = 18;
    private static final int DIFF = 20;

    private int mTitleBarHeight;
    private int mTitleBarWidth;
    private int mTitleTvHeight;
    private int mTitleTvWidth;

    private float mTitlePaddingLeft;


    public CommonMoveTitleView(Context context) {
        this(context, null);
    }

    public CommonMoveTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonMoveTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final View rootView = View.inflate(context, R.layout.view_commmon_move_title, this);

        mTitleBar = rootView.findViewById(R.id.title_bar);
        mTitleTv = rootView.findViewById(R.id.tv_visiable_title);
        mTitleInviableTv = rootView.findViewById(R.id.tv_invisiable_title);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommonMoveTitleView);
        String title = typedArray.getString(R.styleable.CommonMoveTitleView_title);
        // Falls back to 15dp when the attribute is absent; the same value pads both the left and
        // right sides of each title.
        mTitlePaddingLeft = typedArray.getDimension(R.styleable.CommonMoveTitleView_title_paddingleft, getContext().getResources().getDimension(R.dimen.dimen_15dp));
        typedArray.recycle();
        this.mTitleTv.setText(title);
        this.mTitleTv.setPadding((int) mTitlePaddingLeft, 0, (int) mTitlePaddingLeft, 0);
        this.mTitleInviableTv.setText(title);
        this.mTitleInviableTv.setPadding((int) mTitlePaddingLeft, 0, (int) mTitlePaddingLeft, 0);

    }

    public CommonTitleView getTitleBar() {
        return mTitleBar;
    }

    /**
     * Sets the ScrollView's single scroll-change listener, replacing any listener it already had.
     */
    public void bindScollView(ScrollView scrollView) {
        scrollView.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Sizes are read again on every event, so changes after the first layout are
                // picked up.
                initMeasure();
                // Before layout the measured sizes are zero, so no transform is applied yet.
                if (mTitleBarHeight == 0 || mTitleTvHeight == 0) {
                    return;
                }
                int target = scrollY;
                float r = 0;
                // Negative offsets, for example from overscroll, count as no scroll.
                if (target < 0) {
                    r = 0;
                } else {
                    r = target;
                    if (r
                            > ((float) (mTitleBarHeight + mTitleTvHeight))
                            / 2 + DeviceUtils.dip2px(getContext(), DIFF)) {
                        r = (float) (mTitleBarHeight + mTitleTvHeight) / 2 + DeviceUtils.dip2px(getContext(), DIFF);
                    }
                }
                setChange(r);
            }
        });
    }

    private void setChange(float r) {
        float max = ((float) (mTitleBarHeight + mTitleTvHeight))
                / 2 + DeviceUtils.dip2px(getContext(), DIFF);

        // The ratio runs from 0 to 1 because the offset was clamped to max in the listener.
        float rateX = r / max;

        float xMax = ((float) mTitleBarWidth - (float) mTitleTvWidth) / 2;

        float moveX = xMax * rateX;

        // This equals -r, so the title rises exactly as far as the content scrolls until the clamp
        // holds it.
        float moveY = -rateX * max;

        mTitleTv.setTranslationX(moveX);
        mTitleTv.setTranslationY(moveY);

        int start = DeviceUtils.dip2px(getContext(), START_TEXTSIZE);
        int end = DeviceUtils.dip2px(getContext(), END_TEXTSIZE);
        // Scale is value/start = 1 - rateX * (1 - 18/26), which does not depend on density.
        // Example: bar height 150px, title height 90px and DIFF of 60px give max 180; scrollY 90
        // gives rateX 0.5, moveY -90 and scale about 0.85.
        float value = start - rateX * (start - end);

        mTitleTv.setScaleX(value / start);
        mTitleTv.setScaleY(value / start);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    private void initMeasure() {
        mTitleBarHeight = mTitleBar.getMeasuredHeight();
        mTitleBarWidth = mTitleBar.getMeasuredWidth();
        mTitleTvHeight = mTitleInviableTv.getMeasuredHeight();
        mTitleTvWidth = mTitleInviableTv.getMeasuredWidth();
    }

}
