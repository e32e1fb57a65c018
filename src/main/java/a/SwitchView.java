/*
 * Draws a switch whose thumb position, mProgress, runs from 0 to 1. setChecked moves mProgress
 * either at once or through a ValueAnimator, and onDraw places the thumb by it over the back
 * drawable or a plain track. The back drawable is this view's drawable callback and follows the
 * view's drawable state, so a selector can show the checked look.
 */
package a;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.ixritec.getdoll.R;

/**
 * On/off switch: a back drawable (drawn with the checked state) and a round thumb that slides to
 * the right when checked (styleable SwitchButton: kswBackDrawable, kswThumbColor,
 * kswAnimationDuration). A tap toggles it and calls the OnCheckedChangeListener.
 */
public class SwitchView extends CompoundButton {

    private static final int DEFAULT_WIDTH_DP = 44;
    private static final int DEFAULT_HEIGHT_DP = 26;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private Drawable mBackDrawable;
    private int mThumbColor;
    private int mAnimationDuration;
    private ValueAnimator mAnimator;
    /** Thumb position: 0 at the left (off), 1 at the right (on). */
    private float mProgress;
    /**
     * This is false while the constructor runs, because CompoundButton's constructor may call
     * setChecked before the fields below are read. Until then, setChecked only stores the checked
     * state.
     */
    private boolean mReady;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        Drawable back = ta.getDrawable(R.styleable.SwitchButton_kswBackDrawable);
        mThumbColor = ta.getColor(R.styleable.SwitchButton_kswThumbColor, Color.WHITE);
        mAnimationDuration = ta.getInt(R.styleable.SwitchButton_kswAnimationDuration, 250);
        ta.recycle();
        setClickable(true);
        setFocusable(true);
        setBackDrawable(back);
        mProgress = isChecked() ? 1 : 0;
        mReady = true;
    }

    public void setBackDrawable(Drawable backDrawable) {
        // Clearing the old drawable's callback stops it from invalidating this view. The new
        // drawable gets the current state, so it shows the checked look at once.
        if (mBackDrawable != null) {
            mBackDrawable.setCallback(null);
        }
        mBackDrawable = backDrawable;
        if (mBackDrawable != null) {
            mBackDrawable.setCallback(this);
            mBackDrawable.setState(getDrawableState());
        }
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    /**
     * @param animate false moves the thumb at once instead of sliding it
     */
    public void setChecked(boolean checked, boolean animate) {
        super.setChecked(checked);
        if (!mReady) {
            return;
        }
        float target = checked ? 1 : 0;
        if (mAnimator != null) {
            // Cancelling leaves mProgress where the slide stopped, and the new slide starts from
            // there, so a quick second tap reverses the thumb smoothly.
            mAnimator.cancel();
        }
        // A duration of 0 or less from XML always moves the thumb directly.
        if (animate && mAnimationDuration > 0) {
            mAnimator = ValueAnimator.ofFloat(mProgress, target);
            mAnimator.setDuration(mAnimationDuration);
            mAnimator.addUpdateListener(animation -> {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        } else {
            mProgress = target;
            invalidate();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mBackDrawable != null && mBackDrawable.isStateful()) {
            // CompoundButton adds the checked state to getDrawableState, so a selector back
            // drawable changes its look after each toggle.
            mBackDrawable.setState(getDrawableState());
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // This lets invalidateSelf from the back drawable, such as during a state transition,
        // redraw this view.
        return who == mBackDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps an exact size, caps the default at an AT_MOST limit, and uses the
        // default when the size is unspecified; for example, 44 dp at density 2 is 88 px.
        int width = resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec);
        int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        if (mBackDrawable != null) {
            mBackDrawable.setBounds((int) mRect.left, (int) mRect.top, (int) mRect.right, (int) mRect.bottom);
            mBackDrawable.draw(canvas);
        } else {
            // The fallback track colour follows isChecked, not mProgress, so it changes at once
            // while the thumb is still sliding.
            mPaint.setColor(isChecked() ? Color.parseColor("#38E1BB") : Color.parseColor("#DDDDDD"));
            canvas.drawRoundRect(mRect, height / 2f, height / 2f, mPaint);
        }
        // Example for a 44 by 26 px content box with no padding: inset is 2.6, radius 10.4, minX
        // 13 and maxX 31, so the thumb centre sits at 13 when off, 22 halfway and 31 when on.
        float inset = height * 0.1f;
        float radius = height / 2f - inset;
        float minX = mRect.left + inset + radius;
        float maxX = mRect.right - inset - radius;
        mPaint.setColor(mThumbColor);
        canvas.drawCircle(minX + (maxX - minX) * mProgress, mRect.centerY(), radius, mPaint);
    }
}
