/*
 * Image view that replaces ImageView drawing with a BitmapShader-painted rounded rectangle or
 * circle, plus an optional border. Shape, radius, border and per-corner flags come from XML
 * attributes or the public setters. onMeasure squares the view for circles, and onSizeChanged sets
 * the rounded-rect bounds. Each onDraw turns the current drawable into a bitmap, builds a shader
 * whose matrix follows the ScaleType, then fills the shape. Rounded corners without a flag are
 * filled back in with plain rects.
 */
package a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixritec.getdoll.R;

/**
 * Description:圆形，指定圆角图片
 */
public class RoundImageView extends AppCompatImageView {

    private static final String TAG = "B";

    /**
     * Shape values read from ri_shapeMode, defaulting to the rounded rectangle.
     */
    private static final int SHAPE_ROUND = 0;//圆角矩形
    private static final int SHAPE_CIRCLE = 1;//圆形

    /**
     * Kept only so setRadius can convert dp to pixels.
     */
    private Context mContext;
    private int mShapeMode;
    /**
     * 图片左上右下圆角
     */
    private boolean mLeftTopCorner;
    /**
     * All four corner flags default to false when their attributes are absent.
     */
    private boolean mLeftBottomCorner;
    private boolean mRightTopCorner;
    private boolean mRightBottomCorner;

    /**
     * 圆角半径
     */
    private float mCornerRadius;

    /**
     * 宽度
     */
    private int mWidth;

    /**
     * 边框颜色
     */
    private int mBorderColor;

    /**
     * 边框宽度
     */
    private float mBorderWidth;

    /**
     * view边界
     */
    private final RectF mBorderRect = new RectF();

    /**
     * 额外的圆角值，用来防止在4个角有细边确保清除干净
     */
    private float mBorderExtraCorner;

    /**
     * 图片bitmap画笔
     */
    private Paint mBitmapPaint;

    /**
     * 边框画笔
     */
    private Paint mBorderPaint;

    /**
     * 图片填充模式
     */
    private BitmapShader mBitmapShader;

    /**
     * Matrix
     */
    private Matrix mShaderMatrix;

    /**
     * Bitmap边界
     */
    private RectF mBitmapRectF;

    /**
     * Bitmap配置
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * Side length of the bitmap a ColorDrawable is rendered into. The CLAMP shader spreads its
     * colour over the whole shape.
     */
    private static final int COLOR_DRAWABLE_DIMENSION = 2;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeArray(context, attrs);
    }

    private void initTypeArray(Context context, AttributeSet attrs) {
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // Attributes that are missing keep these defaults: no radius, a transparent border of
        // width 0, and no corner flags.
        mShapeMode = typedArray.getInt(R.styleable.RoundImageView_ri_shapeMode, SHAPE_ROUND);
        mCornerRadius = typedArray.getDimension(R.styleable.RoundImageView_ri_cornerRadius, 0f);
        mBorderColor = typedArray.getColor(R.styleable.RoundImageView_ri_borderColor, Color.TRANSPARENT);
        mBorderWidth = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_ri_borderWidth, 0);
        mBorderExtraCorner = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_ri_borderExtraCorner, 0);
        mLeftTopCorner = typedArray.getBoolean(R.styleable.RoundImageView_ri_leftTopCorner, false);
        mLeftBottomCorner = typedArray.getBoolean(R.styleable.RoundImageView_ri_leftBottomCorner, false);
        mRightTopCorner = typedArray.getBoolean(R.styleable.RoundImageView_ri_rightTopCorner, false);
        mRightBottomCorner = typedArray.getBoolean(R.styleable.RoundImageView_ri_rightBottomCorner, false);
        typedArray.recycle();
        // This must run after the attributes are read, because the border paint takes its colour
        // and width from them.
        initPaint();
    }

    private void initPaint() {
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setStyle(Paint.Style.FILL);

        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setFilterBitmap(true);
        mShaderMatrix = new Matrix();
        mBitmapRectF = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A circle is forced into a square on the shorter side. For a 200x120 measure with a 4px
        // border, mWidth is 120, the radius is 60-4=56 and the view measures 120x120.
        if (mShapeMode == SHAPE_CIRCLE) {
            mWidth = Math.min(getMeasuredWidth(), getMeasuredHeight());
            // mWidth / 2 is integer division, so an odd width of 121 also gives 60 before the
            // border is subtracted.
            mCornerRadius = mWidth / 2 - mBorderWidth;
            setMeasuredDimension(mWidth, mWidth);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rects are set only in rounded mode. Circle drawing uses mWidth and mCornerRadius
        // instead.
        if (mShapeMode == SHAPE_ROUND) {
            // The border stroke is centred on this rect, inset by half the border width. For a
            // 100x60 view with a 4px border, it is (2,2,98,58).
            mBorderRect.set(mBorderWidth / 2, mBorderWidth / 2, getWidth() - mBorderWidth / 2, getHeight() - mBorderWidth / 2);
            // The right and bottom edges are the border rect's width and height. For the 100x60
            // example this gives (4,4,96,56).
            mBitmapRectF.set(mBorderWidth, mBorderWidth, mBorderRect.width(), mBorderRect.height());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the ImageView's normal drawable rendering does not
        // happen. Only the shader shapes appear.
        bitmapShaderWay(canvas);
    }

    /**
     * 根据Drawable以及ImageView的宽高绘制
     * 通过BitmapShader
     */
    private void bitmapShaderWay(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // The shader is rebuilt on every draw, so a new drawable or scale type takes effect
        // without extra calls.
        setBitmapShader();
        if (mShapeMode == SHAPE_ROUND) {
            //1.绘制边框
            if (mBorderWidth > 0f) {
                // The border is drawn first, with mBorderExtraCorner added to its radius. The
                // image is then painted over it.
                float radius = mCornerRadius + mBorderExtraCorner;
                canvas.drawRoundRect(mBorderRect, radius, radius, mBorderPaint);
            }
            canvas.drawRoundRect(mBitmapRectF, mCornerRadius, mCornerRadius, mBitmapPaint);
            //四个角都是圆角时无需补角
            if (mLeftTopCorner && mRightTopCorner && mRightBottomCorner && mLeftBottomCorner) {
                return;
            }
            // Unflagged corners are squared off by painting plain rects of the image over them.
            // This only happens when an adjacent pair is flagged; with none or one flag set, all
            // four corners stay rounded. A flagged corner is never squared, so with three flags
            // only the fourth corner is.
            if (mLeftTopCorner && mRightTopCorner) {
                if (!mRightBottomCorner) drawRightBottomRectF(canvas);
                if (!mLeftBottomCorner) drawLeftBottomRectF(canvas);
            }
            if (mLeftBottomCorner && mRightBottomCorner) {
                if (!mLeftTopCorner) drawLeftTopRectF(canvas);
                if (!mRightTopCorner) drawRightTopRectF(canvas);
            }
            if (mLeftTopCorner && mLeftBottomCorner) {
                if (!mRightTopCorner) drawRightTopRectF(canvas);
                if (!mRightBottomCorner) drawRightBottomRectF(canvas);
            }
            if (mRightTopCorner && mRightBottomCorner) {
                if (!mLeftTopCorner) drawLeftTopRectF(canvas);
                if (!mLeftBottomCorner) drawLeftBottomRectF(canvas);
            }
        } else if (mShapeMode == SHAPE_CIRCLE) {
            //2.开始对变成圆形的Drawable进行绘制
            // Both circles are centered on the view; the radius is less than half the side by
            // the border width, so the center is not the radius.
            canvas.drawCircle(mWidth / 2f, mWidth / 2f, mCornerRadius, mBitmapPaint);
            if (mBorderWidth > 0) {
                canvas.drawCircle(mWidth / 2f, mWidth / 2f, mCornerRadius - mBorderWidth / 2, mBorderPaint);
            }
        }
    }

    /**
     * Each corner patch is a square of side mCornerRadius at a corner of the full view. It is
     * painted with the same shader, so it shows the image pixels beneath it, not a flat colour.
     */
    private void drawLeftTopRectF(Canvas canvas) {
        canvas.drawRect(0, 0, mCornerRadius, mCornerRadius, mBitmapPaint);
    }

    private void drawRightTopRectF(Canvas canvas) {
        canvas.drawRect(getWidth() - mCornerRadius, 0, getWidth(), mCornerRadius, mBitmapPaint);
    }

    private void drawRightBottomRectF(Canvas canvas) {
        canvas.drawRect(getWidth() - mCornerRadius, getHeight() - mCornerRadius, getWidth(), getHeight(), mBitmapPaint);
    }

    private void drawLeftBottomRectF(Canvas canvas) {
        canvas.drawRect(0, getHeight() - mCornerRadius, mCornerRadius, getHeight(), mBitmapPaint);
    }

    /**
     * 设置BitmapShader
     */
    private void setBitmapShader() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        // If no bitmap can be made, the paint keeps the shader from the previous draw, if it had
        // one.
        Bitmap bitmap = getBitmapFromDrawable(drawable);
        if (bitmap == null) {
            return;
        }

        // With CLAMP, any area outside the bitmap repeats its edge pixels.
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 0;
        float dx = 0, dy = 0;
        int dwidth = getWidth();
        int dheight = getHeight();
        int bitWidth = bitmap.getWidth();
        int bitHeight = bitmap.getHeight();

        /**
           *1.圆形，取短边，为了确保BitmapShader不会把矩形拉大
           *2.圆角矩形，取大边
         */
        if (mShapeMode == SHAPE_CIRCLE) {
            // A circle is scaled so the bitmap's shorter side matches the diameter. A 300x200
            // bitmap in a 120px circle gives 120/200 = 0.6.
            int iMin = Math.min(bitWidth, bitHeight);
            scale = mWidth * 1.0f / iMin;
        } else if (mShapeMode == SHAPE_ROUND) {
            // A rounded rect takes the larger ratio so the view is covered. A 200x200 bitmap in a
            // 100x60 view gives max(0.5, 0.3) = 0.5.
            scale = Math.max(dwidth * 1.0f / bitWidth, dheight * 1.0f / bitHeight);
        }

        /**
           *图片宽高均大于0时才按ScaleType计算矩阵
         */
        if (bitWidth > 0 && bitHeight > 0) {
            drawable.setBounds(0, 0, bitWidth, bitHeight);
            if (ScaleType.CENTER == getScaleType()) {
                mShaderMatrix.setScale(scale, scale);
                mShaderMatrix.postTranslate(Math.round((dwidth - bitWidth * scale) * 0.5f), Math.round((dheight - bitHeight * scale) * 0.5f));
            } else if (ScaleType.CENTER_CROP == getScaleType()) {
                // The aspect ratios are compared by cross-multiplying. A relatively wider bitmap
                // is centred horizontally, and any other bitmap vertically.
                if (bitWidth * dheight > dwidth * bitHeight) {
                    dx = (dwidth - bitWidth * scale) * 0.5f;
                } else {
                    dy = (dheight - bitHeight * scale) * 0.5f;
                }
                mShaderMatrix.setScale(scale, scale);
                // Adding 0.5 and casting to int rounds the offsets to whole pixels.
                mShaderMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
            } else if (ScaleType.CENTER_INSIDE == getScaleType()) {
                // Only shrinks, never enlarges. A 200x200 bitmap in a 100x60 view gets scale
                // min(0.5, 0.3) = 0.3, so dx = round((100-60)/2) = 20 and dy = 0.
                if (bitWidth <= dwidth && bitHeight <= dheight) {
                    scale = 1.0f;
                } else {
                    scale = Math.min((dwidth * 1.0f / bitWidth), (dheight * 1.0f / bitHeight));
                }
                dx = Math.round((dwidth - bitWidth * scale) * 0.5f);
                dy = Math.round((dheight - bitHeight * scale) * 0.5f);

                mShaderMatrix.setScale(scale, scale);
                mShaderMatrix.postTranslate(dx, dy);
            } else if (ScaleType.FIT_XY == getScaleType() && mShaderMatrix != null) {
                // Stretches each axis on its own, ignoring the shape's computed scale.
                mShaderMatrix.setScale(dwidth * 1.0f / bitWidth, dheight * 1.0f / bitHeight);
            } else {
                //默认FIT_CENTER样式
                if (bitWidth * dheight > dwidth * bitHeight) {
                    dx = (dwidth - bitWidth * scale) * 0.5f;
                } else {
                    dy = (dheight - bitHeight * scale) * 0.5f;
                }
                mShaderMatrix.setScale(scale, scale);
                mShaderMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
            }
        } else {
            // With no usable bitmap size, the matrix is left as it was after the last draw.
            drawable.setBounds(0, 0, dwidth, dheight);
        }

        // The one paint carries the shader, so the image shape and the corner patches all sample
        // the same transformed bitmap.
        mBitmapShader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(mBitmapShader);
    }

    /**
     * 根据Drawable生产Bitmap
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable hands back its own bitmap, with no rendering step.
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            try {
                Bitmap bitmap;
                if (drawable instanceof ColorDrawable) {
                    bitmap = Bitmap.createBitmap(COLOR_DRAWABLE_DIMENSION,
                            COLOR_DRAWABLE_DIMENSION, BITMAP_CONFIG);
                } else {
                    // createBitmap throws for a width or height of zero or less. The catch below
                    // then returns null, and nothing is drawn.
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                }
                //Drawable画到Canvas
                Canvas canvas = new Canvas(bitmap);
                // The drawable's bounds are reset to the bitmap's size before it is drawn into it.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }
        }
    }

    /**
     * 圆形，边框颜色，边框宽度
     */
    public void setCircleImage(int borderColor, int borderWidth) {
        // The width is taken in pixels as given. The layout request makes onMeasure recompute
        // mWidth and the circle radius for the new mode and border.
        mShapeMode = SHAPE_CIRCLE;
        mBorderColor = borderColor;
        mBorderWidth = borderWidth;
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        requestLayout();
        invalidate();
    }

    /**
     * 圆角半径
     */
    public void setRadius(int radius) {
        // The value is treated as dp. With radius 8 at density 2, the radius becomes 16px. An
        // unchanged value returns early and does not redraw. In circle mode the next onMeasure
        // overwrites it.
        float realRadius = dp2px(mContext, radius);
        if (mCornerRadius == realRadius) {
            return;
        }
        this.mCornerRadius = realRadius;
        invalidate();
    }

    /**
     * 指定圆角
     */
    public void setCorner(boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
        mLeftTopCorner = leftTop;
        mRightTopCorner = rightTop;
        mRightBottomCorner = rightBottom;
        mLeftBottomCorner = leftBottom;
        // Only a redraw is needed here, because the corner flags are read only inside onDraw.
        invalidate();
    }

    public static int dp2px(Context context, int dpVal) {
        // The cast truncates. At density 1.5, 3dp gives 4.5, which becomes 4px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

}
