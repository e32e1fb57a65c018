/*
 * Cycles a list of short tips in a two-line ticker. Two stacked TextViews take turns: one slides
 * up out of view while the other slides up from below with the next tip. Each slide waits 3000 ms
 * and then moves for mAnimDuration. When the incoming animation ends, its listener starts the next
 * step. That step is skipped if stop has set mStopping.
 */
package a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom view aims for broadcast short marquee tip.
 *
 */
public class MarqueeTipView extends FrameLayout {
    private static final int ANIM_DELAYED_MILLIONS = 3000;

    private TextView mTvTipIn;
    private TextView mTvTipOut;

    private List<String> tipList = new ArrayList<String>();
    /**
     * This counts the tips handed out, so its parity decides which TextView receives the next tip.
     */
    private int curTipIndex = 0;
    private Animation mAnimIn, mAnimOut;
    private Drawable mDrawableLeft;
    /**
     * This holds the time of the last step started from the animation listener, so steps come at
     * least 1000 ms apart.
     */
    private long lastTimeMillis;
    private int mAnimDuration = 1000;
    private float mTextSize = 11;
    private String mTextColor = "#ffffff";
    private int mDrawableId;
    private boolean mStopping;

    public MarqueeTipView(Context context) {
        this(context, null);
    }

    public MarqueeTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTipFrame();
        initAnimation();

    }

    public MarqueeTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTipFrame();
        initAnimation();
    }

    private void initTipFrame() {
        mTvTipOut = newTextView();
        mTvTipIn = newTextView();
        // mTvTipOut is added last, so it starts on top.
        addView(mTvTipIn);
        addView(mTvTipOut);
    }

    /**
     * Colour and size are read here, during construction; setTextSize and setTextColor update
     * these two views afterwards.
     */
    private TextView newTextView() {
        TextView textView = new TextView(getContext());

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(params);
        textView.setCompoundDrawablePadding(10);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.parseColor(mTextColor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);

        return textView;
    }

    private Drawable loadDrawable(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        int maxWidth = drawable.getMinimumWidth();
        int maxHeight = drawable.getMinimumHeight();

        drawable.setBounds(0, 0, maxWidth, maxHeight);

        return drawable;
    }

    private void initAnimation() {
        // Y values are fractions of the view's own height. The outgoing text moves from 0 to -1,
        // upward out of view. The incoming text moves from 1, just below, to 0.
        mAnimOut = newAnimation(0, -1.0f);
        mAnimIn = newAnimation(1.0f, 0);

		/*
         * It will be invoke to display out-coming tip once the animation of
		 * in-coming tip is end.
		 */
        mAnimIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // stop sets this flag, so an incoming animation that ends afterwards starts no
                // further step.
                if (mStopping) {
                    return;
                }
                updateTipAndPlayAnimationWithCheck();
            }
        });
    }

    private Animation newAnimation(float animFromYValue, float animToYValue) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, animFromYValue, Animation.RELATIVE_TO_SELF, animToYValue);

        // mAnimDuration is read when the constructor builds these animations; setAnimDuration
        // updates them afterwards.
        animation.setDuration(mAnimDuration);
        // Each tip stays still for 3000 ms before the slide starts; with the default duration, one
        // cycle takes about 4 s.
        animation.setStartOffset(ANIM_DELAYED_MILLIONS);
        animation.setInterpolator(new DecelerateInterpolator());

        return animation;

    }

    private void updateTipAndPlayAnimationWithCheck() {
        // A call within 1000 ms of the previous one returns without updating or animating.
        if (System.currentTimeMillis() - lastTimeMillis < 1 * 1000) {
            return;
        }
        lastTimeMillis = System.currentTimeMillis();
        updateTipAndPlayAnimation();
    }

    private void updateTipAndPlayAnimation() {

        // Trace after start: tip 0 goes to mTvTipOut and the index becomes 1. The odd branch then
        // puts tip 1 into mTvTipIn, which slides in while mTvTipOut slides out. The next step sees
        // 2 and fills mTvTipOut again.
        if (curTipIndex % 2 == 0) {
            updateTip(mTvTipOut);
            mTvTipIn.startAnimation(mAnimOut);
            mTvTipOut.startAnimation(mAnimIn);

            bringChildToFront(mTvTipIn);
        } else {
            updateTip(mTvTipIn);
            mTvTipOut.startAnimation(mAnimOut);
            mTvTipIn.startAnimation(mAnimIn);

            bringChildToFront(mTvTipOut);

        }
    }

    private void updateTip(TextView textView) {

        if (mDrawableLeft != null) {
            // Bounds are reset on each update because setCompoundDrawables uses the drawable's
            // current bounds.
            mDrawableLeft.setBounds(0, 0, mDrawableLeft.getMinimumWidth(), mDrawableLeft.getMinimumHeight());
            textView.setCompoundDrawables(mDrawableLeft, null, null, null);
        }
        String nextTip = getNextTip();
        // With an empty or null list, the view keeps its previous text.
        if (!TextUtils.isEmpty(nextTip)) {
            textView.setText(nextTip);
        }
    }

    private String getNextTip() {
        if (isListEmpty(tipList)) {
            return null;
        }
        // The index wraps with modulo. With 3 tips, an index of 4 shows tip 1.
        return tipList.get((curTipIndex++) % tipList.size());
    }

    public static boolean isListEmpty(List<?> list) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Set up all tips and start animation.
     *
     */
    public void start(List<String> tips) {
        // The same list object is kept, not copied, so stop clears the caller's list.
        tipList = tips;
        curTipIndex = 0;
        mStopping = false;
        // mTvTipOut is filled first, so the first visible tip is index 0 before the cycle begins.
        updateTip(mTvTipOut);
        updateTipAndPlayAnimation();
    }

    public void stop() {
        tipList.clear();
        mStopping = true;
        // Clearing both animations stops the current slide.
        mTvTipIn.clearAnimation();
        mTvTipOut.clearAnimation();
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
        mTvTipIn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        mTvTipOut.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }
    public void setTextColor(String textColor) {
        mTextColor = textColor;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        mTvTipIn.setTextColor(Color.parseColor(textColor));
        mTvTipOut.setTextColor(Color.parseColor(textColor));
    }
    public void setAnimDuration(int animDuration) {
        mAnimDuration = animDuration;
        mAnimIn.setDuration(animDuration);
        mAnimOut.setDuration(animDuration);
    }
    public void setDrawable(Drawable drawable) {
        // The drawable is applied the next time a tip is written to a TextView.
        mDrawableLeft = drawable;
    }

}
