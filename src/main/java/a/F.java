/*
 * Draws its image inside a circle whose diameter is the view's shorter side. It first paints an
 * optional fill disc, then clips the image to the inner circle, and then strokes the border ring
 * around it. Border width and colour can change at runtime and only trigger a redraw when the
 * value differs. The fill colour is read only from XML attributes.
 */
package a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixritec.getdoll.R;

/**
 * Image view cropped to a circle, with an optional border ring and fill colour behind the image
 * (styleable CircleImageView: civ_border_width, civ_border_color, civ_fill_color). The image is
 * centre-cropped inside the border.
 */
public class F extends AppCompatImageView {

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();
    private int mBorderWidth;
    private int mBorderColor = Color.WHITE;
    private int mFillColor = Color.TRANSPARENT;

    public F(Context context) {
        this(context, null);
    }

    public F(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public F(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read once, here; the defaults give no border, a white border colour and
        // no fill.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        mBorderWidth = ta.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
        mBorderColor = ta.getColor(R.styleable.CircleImageView_civ_border_color, Color.WHITE);
        mFillColor = ta.getColor(R.styleable.CircleImageView_civ_fill_color, Color.TRANSPARENT);
        ta.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mFillPaint.setStyle(Paint.Style.FILL);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * @param borderWidth ring width in px
     */
    public void setBorderWidth(int borderWidth) {
        if (mBorderWidth != borderWidth) {
            mBorderWidth = borderWidth;
            invalidate();
        }
    }

    public void setBorderColor(int borderColor) {
        if (mBorderColor != borderColor) {
            mBorderColor = borderColor;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For a 100 x 80 view, the circle is centred at (50, 40) with radius 40.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float innerRadius = radius - mBorderWidth;
        // With a 5 px border the inner radius is 35. If the border is as wide as the radius,
        // nothing is drawn, not even the image.
        if (innerRadius <= 0) {
            return;
        }
        if (mFillColor != Color.TRANSPARENT) {
            mFillPaint.setColor(mFillColor);
            canvas.drawCircle(cx, cy, innerRadius, mFillPaint);
        }
        // The path is reused on every draw, so it is reset first; otherwise circles from earlier
        // frames would pile up in the clip.
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, innerRadius, Path.Direction.CW);
        // Restoring after the image drops the clip, so the border can be drawn outside the inner
        // circle.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (mBorderWidth > 0) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // A stroke is centred on its path, so the ring is drawn at radius minus half the
            // width. With radius 40 and width 5 it sits at 37.5 and spans 35 to 40.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
