/*
 * Turns styled attributes or setter values into a GradientDrawable background and sized compound
 * drawables. The constructor reads every csb_* value into fields and attaches any drawables given
 * by resource. It builds the background only when a shape attribute is present. startBuild and its
 * createShape helper read those fields on each call, and each plain setter chains a Com* setter
 * with startBuild. The drawable setters resolve the resource, set its bounds and hand it to
 * putDrawable, which replaces one side and keeps the other three.
 */
package a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;

/**
 * TextView drawn on a shape background (styleable CommonShapeTextView, csb_*): fill, pressed or
 * gradient colours, a stroke, corner radii, a rectangle or oval shape, and compound drawables of a
 * set size. The plain setters rebuild the background at once; the Com* setters only store a value
 * until {@link #startBuild()}. Sides are 0 left, 1 top, 2 right, 3 bottom; sizes and stroke widths
 * given to the setters are in dp.
 */
public class A extends AppCompatTextView {

    /**
     * Values of csb_shapeMode. Any other value is drawn as a rectangle but gets no corner radii,
     * because createShape tests for each mode separately.
     */
    private static final int SHAPE_RECTANGLE = 0;
    private static final int SHAPE_OVAL = 1;

    /**
     * When true and a pressed colour is set, startBuild gives the background a separate pressed
     * state.
     */
    private boolean mActiveEnable;
    private int mShapeMode;
    private int mFillColor;
    private int mPressedColor;
    private int mStartColor;
    private int mMiddleColor;
    private int mEndColor;
    /**
     * 1 draws the gradient top to bottom; any other value draws it left to right.
     */
    private int mOrientation;
    private int mStrokeColor;
    /**
     * Stroke width in px; 0 or less draws no stroke.
     */
    private int mStrokeWidth;
    /**
     * Radius for all four corners, used only while every per-corner radius is 0.
     */
    private float mCornerRadius;
    private float mLeftTopRadius;
    private float mLeftBottomRadius;
    private float mRightTopRadius;
    private float mRightBottomRadius;
    /** Drawable sizes in px by side; 0 means the drawable's own size. */
    private final int[] mDrawableWidth = new int[4];
    /**
     * Heights use the same side order and the same 0 rule as the widths.
     */
    private final int[] mDrawableHeight = new int[4];

    public A(Context context) {
        this(context, null);
    }

    public A(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public A(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonShapeTextView);
        mActiveEnable = ta.getBoolean(R.styleable.CommonShapeTextView_csb_activeEnable, false);
        mShapeMode = ta.getInt(R.styleable.CommonShapeTextView_csb_shapeMode, SHAPE_RECTANGLE);
        mFillColor = ta.getColor(R.styleable.CommonShapeTextView_csb_fillColor, Color.TRANSPARENT);
        mPressedColor = ta.getColor(R.styleable.CommonShapeTextView_csb_pressedColor, Color.TRANSPARENT);
        mStartColor = ta.getColor(R.styleable.CommonShapeTextView_csb_startColor, Color.TRANSPARENT);
        mMiddleColor = ta.getColor(R.styleable.CommonShapeTextView_csb_middleColor, Color.TRANSPARENT);
        mEndColor = ta.getColor(R.styleable.CommonShapeTextView_csb_endColor, Color.TRANSPARENT);
        mOrientation = ta.getInt(R.styleable.CommonShapeTextView_csb_orientation, 0);
        mStrokeColor = ta.getColor(R.styleable.CommonShapeTextView_csb_strokeColor, Color.TRANSPARENT);
        // getDimensionPixelSize already returns px, so sizes read here need no dp conversion,
        // unlike the setter arguments.
        mStrokeWidth = ta.getDimensionPixelSize(R.styleable.CommonShapeTextView_csb_strokeWidth, 0);
        mCornerRadius = ta.getDimension(R.styleable.CommonShapeTextView_csb_cornerRadius, 0);
        mLeftTopRadius = ta.getDimension(R.styleable.CommonShapeTextView_csb_leftTopCornerRadius, 0);
        mLeftBottomRadius = ta.getDimension(R.styleable.CommonShapeTextView_csb_leftBottomCornerRadius, 0);
        mRightTopRadius = ta.getDimension(R.styleable.CommonShapeTextView_csb_rightTopCornerRadius, 0);
        mRightBottomRadius = ta.getDimension(R.styleable.CommonShapeTextView_csb_rightBottomCornerRadius, 0);
        mDrawableWidth[0] = ta.getDimensionPixelSize(R.styleable.CommonShapeTextView_csb_leftDrawableWidth, 0);
        mDrawableHeight[0] = ta.getDimensionPixelSize(R.styleable.CommonShapeTextView_csb_leftDrawableHeight, 0);
        mDrawableWidth[1] = ta.getDimensionPixelSize(R.styleable.CommonShapeTextView_csb_topDrawableWidth, 0);
        mDrawableHeight[1] = ta.getDimensionPixelSize(R.styleable.CommonShapeTextView_csb_topDrawableHeight, 0);
        mDrawableWidth[2] = ta.getDimensionPixelSize(R.styleable.CommonShapeTextView_csb_rightDrawableWidth, 0);
        mDrawableHeight[2] = ta.getDimensionPixelSize(R.styleable.CommonShapeTextView_csb_rightDrawableHeight, 0);
        mDrawableWidth[3] = ta.getDimensionPixelSize(R.styleable.CommonShapeTextView_csb_bottomDrawableWidth, 0);
        mDrawableHeight[3] = ta.getDimensionPixelSize(R.styleable.CommonShapeTextView_csb_bottomDrawableHeight, 0);
        // Drawable ids are collected into an array before recycle, since the TypedArray must not
        // be read after it.
        int[] drawableRes = {
                ta.getResourceId(R.styleable.CommonShapeTextView_csb_leftDrawable, 0),
                ta.getResourceId(R.styleable.CommonShapeTextView_csb_topDrawable, 0),
                ta.getResourceId(R.styleable.CommonShapeTextView_csb_rightDrawable, 0),
                ta.getResourceId(R.styleable.CommonShapeTextView_csb_bottomDrawable, 0)};
        // Without shape attributes the view keeps its own background until a setter builds one.
        boolean hasShape = ta.hasValue(R.styleable.CommonShapeTextView_csb_fillColor)
                || ta.hasValue(R.styleable.CommonShapeTextView_csb_pressedColor)
                || ta.hasValue(R.styleable.CommonShapeTextView_csb_startColor)
                || ta.hasValue(R.styleable.CommonShapeTextView_csb_strokeColor)
                || ta.hasValue(R.styleable.CommonShapeTextView_csb_strokeWidth)
                || ta.hasValue(R.styleable.CommonShapeTextView_csb_shapeMode);
        ta.recycle();
        // Drawables are attached only after the size arrays are filled, because setDrawable reads
        // mDrawableWidth and mDrawableHeight for the same side.
        for (int side = 0; side < 4; side++) {
            if (drawableRes[side] != 0) {
                setDrawable(side, drawableRes[side]);
            }
        }
        if (hasShape) {
            startBuild();
        }
    }

    /**
     * Builds the background from the stored values. With csb_activeEnable and a pressed colour,
     * the pressed state gets its own shape.
     */
    public A startBuild() {
        // The normal shape may use the gradient. The pressed shape is always a flat fill of
        // mPressedColor, with the same stroke, shape and radii.
        GradientDrawable normal = createShape(mFillColor, true);
        // A transparent pressed colour, which is the default, keeps a single-state background even
        // with csb_activeEnable.
        if (mActiveEnable && mPressedColor != Color.TRANSPARENT) {
            StateListDrawable states = new StateListDrawable();
            // The pressed state is added before the empty state set. StateListDrawable uses the
            // first state that matches, and an empty set matches every state.
            states.addState(new int[]{android.R.attr.state_pressed}, createShape(mPressedColor, false));
            states.addState(new int[]{}, normal);
            setBackground(states);
        } else {
            setBackground(normal);
        }
        return this;
    }

    private GradientDrawable createShape(int fillColor, boolean useGradient) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(mShapeMode == SHAPE_OVAL ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        // The gradient needs both start and end colours non-transparent; otherwise fillColor is
        // used, as after setComFillColor clears them.
        if (useGradient && mStartColor != Color.TRANSPARENT && mEndColor != Color.TRANSPARENT) {
            shape.setOrientation(mOrientation == 1 ? GradientDrawable.Orientation.TOP_BOTTOM
                    : GradientDrawable.Orientation.LEFT_RIGHT);
            // A transparent middle colour gives a two-stop gradient.
            shape.setColors(mMiddleColor != Color.TRANSPARENT
                    ? new int[]{mStartColor, mMiddleColor, mEndColor}
                    : new int[]{mStartColor, mEndColor});
        } else {
            shape.setColor(fillColor);
        }
        // A width of 0 adds no stroke, even when a stroke colour is set.
        if (mStrokeWidth > 0) {
            shape.setStroke(mStrokeWidth, mStrokeColor);
        }
        // Radii apply only in rectangle mode, so ovals ignore them.
        if (mShapeMode == SHAPE_RECTANGLE) {
            if (mLeftTopRadius > 0 || mLeftBottomRadius > 0 || mRightTopRadius > 0 || mRightBottomRadius > 0) {
                // Any non-zero corner radius switches to per-corner radii, and mCornerRadius is
                // then ignored. Corners left at 0 become square. The array holds x and y radius
                // pairs in the order top-left, top-right, bottom-right, bottom-left.
                shape.setCornerRadii(new float[]{mLeftTopRadius, mLeftTopRadius, mRightTopRadius, mRightTopRadius,
                        mRightBottomRadius, mRightBottomRadius, mLeftBottomRadius, mLeftBottomRadius});
            } else {
                shape.setCornerRadius(mCornerRadius);
            }
        }
        return shape;
    }

    public A setComFillColor(int fillColor) {
        mFillColor = fillColor;
        // Clearing the gradient's start and end colours makes createShape fall back to the plain
        // fill, so a fill colour replaces any gradient from XML.
        mStartColor = Color.TRANSPARENT;
        mEndColor = Color.TRANSPARENT;
        return this;
    }

    public A setComStrokeWidth(int strokeWidthDp) {
        // Converted once at call time; for example, 1 dp at density 3 is stored as 3 px.
        mStrokeWidth = dp2px(strokeWidthDp);
        return this;
    }

    public A setComStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
        return this;
    }

    public void setFillColor(int fillColor) {
        setComFillColor(fillColor).startBuild();
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, before any
     * field changes.
     */
    public void setFillColor(String fillColor) {
        setFillColor(Color.parseColor(fillColor));
    }

    public void setStrokeColor(String strokeColor) {
        setComStrokeColor(Color.parseColor(strokeColor)).startBuild();
    }

    public void setStrokeWidth(int strokeWidthDp) {
        setComStrokeWidth(strokeWidthDp).startBuild();
    }

    public void setFillStrokeColor(int fillColor, int strokeColor) {
        // Both values are stored before a single rebuild.
        setComFillColor(fillColor).setComStrokeColor(strokeColor).startBuild();
    }

    public void setFillStrokeColor(String fillColor, String strokeColor) {
        setFillStrokeColor(Color.parseColor(fillColor), Color.parseColor(strokeColor));
    }

    /**
     * Sets the drawable of one side at the size stored for that side (csb_*DrawableWidth/Height),
     * or at its own size; res 0 removes it.
     */
    public void setDrawable(int side, int res) {
        // A res of 0 skips the lookup and clears that side.
        Drawable drawable = res == 0 ? null : ContextCompat.getDrawable(getContext(), res);
        if (drawable != null) {
            // For example, a stored left width of 0 with a 48x48 px icon gives 48x48 bounds, while
            // stored sizes of 30x30 px give 30x30.
            int w = mDrawableWidth[side] > 0 ? mDrawableWidth[side] : drawable.getIntrinsicWidth();
            int h = mDrawableHeight[side] > 0 ? mDrawableHeight[side] : drawable.getIntrinsicHeight();
            // Bounds must be set here, since setCompoundDrawables draws each drawable at its own
            // bounds.
            drawable.setBounds(0, 0, w, h);
        }
        putDrawable(side, drawable);
    }

    /**
     * Sets the drawable of one side at width x height dp; a size of 0 leaves it invisible.
     */
    public void setDrawable(int side, int res, int widthDp, int heightDp) {
        Drawable drawable = res == 0 ? null : ContextCompat.getDrawable(getContext(), res);
        if (drawable != null) {
            // The stored side sizes are ignored here; for example, 20x20 dp at density 2 gives
            // 40x40 px bounds.
            drawable.setBounds(0, 0, dp2px(widthDp), dp2px(heightDp));
        }
        putDrawable(side, drawable);
    }

    public void setDrawableTwo(int side1, int res1, int side2, int res2) {
        // With the same side twice, the second drawable replaces the first.
        setDrawable(side1, res1);
        setDrawable(side2, res2);
    }

    private void putDrawable(int side, Drawable drawable) {
        // getCompoundDrawables returns left, top, right, bottom, so side must be 0 to 3 or the
        // index throws. The three other sides are passed back unchanged.
        Drawable[] drawables = getCompoundDrawables();
        drawables[side] = drawable;
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    private int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest px; for example, 1
        // dp at density 2.75 is 3.25, which gives 3.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
