/*
 * onMeasure sizes the badge from the text paint, and onDraw draws a circle or pill. Both use the
 * same text and inset fields, so setters that change the size call requestLayout and the others
 * only invalidate. Visibility follows the number: the badge stays GONE until setBadgeNumber
 * receives a value above 0.
 */
package a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Unread badge: a number on a rounded coloured background with an optional stroke and shadow. A
 * number of 0 hides the badge; a number above 99 shows the out-of-bounds text instead. The
 * setters return the badge so they can be chained.
 */
public class BadgeView extends View {

    /**
     * Largest number shown as digits; 100 and above show mOutBoundsText.
     */
    private static final int MAX_NUMBER = 99;

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mBadgeNumber;
    private String mOutBoundsText = MAX_NUMBER + "+";
    /**
     * In px; it also widens the measured padding.
     */
    private float mStrokeWidth;
    private boolean mShowShadow = true;

    public BadgeView(Context context) {
        super(context);
        mBackgroundPaint.setColor(Color.RED);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp2px(11));
        // Starts hidden because the number is 0.
        setVisibility(GONE);
    }

    /**
     * @param width stroke width, in dp when isDpValue is true, else in px
     */
    public BadgeView stroke(int color, float width, boolean isDpValue) {
        mStrokePaint.setColor(color);
        mStrokeWidth = isDpValue ? dp2px(width) : width;
        mStrokePaint.setStrokeWidth(mStrokeWidth);
        requestLayout();
        return this;
    }

    /**
     * @param size text size, in sp when isSpValue is true, else in px
     */
    public BadgeView setBadgeTextSize(float size, boolean isSpValue) {
        mTextPaint.setTextSize(isSpValue ? size * getResources().getDisplayMetrics().scaledDensity : size);
        requestLayout();
        return this;
    }

    public BadgeView setShowShadow(boolean showShadow) {
        mShowShadow = showShadow;
        // A shadow radius of 0 removes the shadow layer. When on, the shadow is blurred by 1 dp
        // and offset 1 dp downward.
        mBackgroundPaint.setShadowLayer(showShadow ? dp2px(1) : 0, 0, showShadow ? dp2px(1) : 0, 0x55000000);
        invalidate();
        return this;
    }

    public BadgeView setBadgeBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    /**
     * Text shown instead of numbers above 99.
     */
    public BadgeView setBadgeOutBoundsText(String text) {
        mOutBoundsText = text;
        requestLayout();
        return this;
    }

    public BadgeView setBadgeNumber(int number) {
        mBadgeNumber = number;
        // Zero or a negative number hides the badge.
        setVisibility(number > 0 ? VISIBLE : GONE);
        requestLayout();
        invalidate();
        return this;
    }

    private String getBadgeText() {
        return mBadgeNumber > MAX_NUMBER ? mOutBoundsText : String.valueOf(mBadgeNumber);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // Example at density 3 with 40 px text height, no stroke and shadow on: padding is 10 + 0
        // + 3 = 13 and height is 66. "5" measuring 22 px gives width max(66, 22 + 26 + 12) = 66, a
        // circle. Wider text, such as the out-of-bounds string, stretches it into a pill.
        float padding = textHeight * 0.25f + mStrokeWidth + (mShowShadow ? dp2px(1) : 0);
        int height = (int) (textHeight + padding * 2);
        int width = (int) Math.max(height, mTextPaint.measureText(getBadgeText()) + padding * 2 + textHeight * 0.3f);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBadgeNumber <= 0) {
            return;
        }
        // Inset by half the stroke so the stroke stays inside the view, plus 1 dp of room for the
        // shadow.
        float inset = mStrokeWidth / 2 + (mShowShadow ? dp2px(1) : 0);
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float radius = mRect.height() / 2;
        canvas.drawRoundRect(mRect, radius, radius, mBackgroundPaint);
        if (mStrokeWidth > 0) {
            canvas.drawRoundRect(mRect, radius, radius, mStrokePaint);
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Places the baseline so the span from ascent to descent is centred vertically in the
        // rectangle.
        float baseline = mRect.centerY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(getBadgeText(), mRect.centerX(), baseline, mTextPaint);
    }

    private float dp2px(float dp) {
        // Not rounded, unlike the other dp conversions here, because paint sizes take floats.
        return dp * getResources().getDisplayMetrics().density;
    }
}
