/*
 * Draws a row of indicator dots, one per item, and marks the one at mSeleted differently. init
 * reads the dot count, spacing, gravity and two dot images from XML attributes and decodes both
 * images once. onDraw picks one of three layouts by gravity. The public setters and next/previous
 * change only mCount and mSeleted, then call invalidate so onDraw repaints from that shared state.
 */
package a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DensityUtils;

import i.CF;

/**
 * <p>
 * 名称：轮播图小点点
 * </p>
 */
public class GalleryIndicator extends View {

    private final static String TAG = "M";

    /**
     * onDraw matches these codes as the literals 3, 2 and 1, so changing a value here alone
     * changes nothing.
     */
    private final static int LEFT = 3;
    private final static int RIGHT = 2;
    private final static int CENTER = 1;

    // 默认width
    private int defaultSize = 600;

    private Paint mPaint;

    // 小点图片（未选中）
    private int dotNormalId;
    // 小点图片（选中）
    private int dotPressId;

    private Bitmap mNormalBitmap;
    private Bitmap mSeletedBitmap;

    //小点图片的间距，单位px
    private float mSpace;

    /**
     * Read from the gravity attribute, default 1; a value other than 1, 2 or 3 makes onDraw draw
     * nothing.
     */
    private int gravity;

    // 小点的总数
    private int mCount;
    // 当前选中
    private int mSeleted = 0;

    public GalleryIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public GalleryIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GalleryIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs from every constructor, so the bitmaps and paint exist before the first measure or
     * draw; with null attrs every attribute takes its default.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GalleryIndicator);
        dotNormalId = a.getResourceId(R.styleable.GalleryIndicator_normal_draw,
                R.drawable.iv_point_normal);
        dotPressId = a.getResourceId(R.styleable.GalleryIndicator_select_draw,
                R.drawable.iv_point_select);
        mNormalBitmap = BitmapFactory.decodeResource(context.getResources(), dotNormalId);
        mSeletedBitmap = BitmapFactory.decodeResource(context.getResources(), dotPressId);

        gravity = a.getInt(R.styleable.GalleryIndicator_gravity, 1);
        mCount = a.getInteger(R.styleable.GalleryIndicator_count, 0);
        // The default 8 is taken as pixels, not dp, because getDimension returns pixels.
        mSpace = a.getDimension(R.styleable.GalleryIndicator_space, 8);

        a.recycle();
        mPaint = new Paint();
        mPaint.setAntiAlias(true); // 消除锯齿
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is always 600 px whatever the parent allows; only the height follows the measure
        // spec.
        setMeasuredDimension(defaultSize, measureHeight(heightMeasureSpec));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Gravity 3 draws plain circles instead of the bitmaps: a 6 dp dot, the selected one in a
        // resource colour and the rest white, laid out from the left padding.
        if (gravity == 3) {
            float cy = getPaddingTop();
            int dotsize = DensityUtils.dp2px(6f);
            int mRadius = dotsize / 2;
            for (int j = 0; j < mCount; j++) {
                // Dot j's centre is one radius plus j steps of (space + diameter); at 12 px dots
                // and 8 px space the centres fall at 6, 26, 46 px past the left padding.
                float cx = getPaddingLeft() + mRadius + j * mSpace + (j) * dotsize;
                if (j == mSeleted) {
                    mPaint.setColor(ContextCompat.getColor(CF.getInstance(), R.color.green_50E3C2));
                    canvas.drawCircle(cx, cy + mRadius, mRadius, mPaint);
                } else {
                    mPaint.setColor(0xFFFFFFFF);
                    canvas.drawCircle(cx, cy + mRadius, mRadius, mPaint);
                }
            }
        } else if (gravity == 2) {
            float cy = getPaddingTop();
            // Gravity 2 packs the bitmaps against the right padding, counting back from the last
            // dot.
            for (int j = mCount - 1; j >= 0; j--) {
                // With count 3, 10 px bitmaps, 8 px space and no padding, dot 2 starts at
                // width-10, dot 1 at width-28 and dot 0 at width-46.
                float cx = getWidth() - getPaddingRight()
                        - (mCount - j) * (mNormalBitmap.getWidth()) - (mCount - j - 1)
                        * mSpace;

                if (j == mSeleted) {
                    canvas.drawBitmap(mSeletedBitmap, cx, cy, mPaint);
                } else {
                    canvas.drawBitmap(mNormalBitmap, cx, cy, mPaint);
                }
            }
        } else if (gravity == 1) {
            // Gravity 1 centres the whole row, where the selected bitmap may be wider than the
            // rest: with width 600, three dots, 8 px space, 10 px normal and 20 px selected, the
            // row is 2*18+20 = 56 px and left is 272.
            float left = (getWidth() - ((mCount - 1) * (mSpace
                    + mNormalBitmap.getWidth()) + mSeletedBitmap.getWidth())) / 2;

            for (int i = 0; i < mCount; i++) {
                float cy = getPaddingTop();
                if (i == mSeleted) {
                    // Dots up to and including the selected one sit at left + i*(space + normal
                    // width); with the numbers above and selection 1 that gives 272 and 290.
                    float cx = getPaddingLeft() + left
                            + i * (mSpace + mNormalBitmap.getWidth());

                    canvas.drawBitmap(mSeletedBitmap, cx, cy, mPaint);

                } else if (i < mSeleted) { //绘制left
                    float cx = getPaddingLeft() + left
                            + i * (mSpace + mNormalBitmap.getWidth());

                    canvas.drawBitmap(mNormalBitmap, cx, cy, mPaint);
                } else {  //绘制右边

                    // Dots after the selection swap one normal width for the selected width, so in
                    // the example dot 2 starts at 272+16+10+20 = 318, 8 px past the selected dot's
                    // end at 310.
                    float cx = getPaddingLeft() + left
                            + i * mSpace
                            + (i - 1) * mNormalBitmap.getWidth() + mSeletedBitmap.getWidth();

                    canvas.drawBitmap(mNormalBitmap, cx, cy, mPaint);
                }
            }
        }
    }

    /**
     * 获得经过控制后的View的宽
     */
    private int measureWidth(int widthMeasureSpec) {
        int result;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = widthSize;
        } else {
            // Natural width is padding plus one selected bitmap plus (count-1) steps of normal
            // width and space; AT_MOST then caps it at the given size.
            result = (int) (getPaddingLeft() + getPaddingRight()
                    + mSeletedBitmap.getWidth() + ((mCount - 1) * (mNormalBitmap.getWidth()
                    + mSpace)));
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, widthSize);
            }
        }

        return result;
    }

    /**
     * 测量控件的高
     */
    private int measureHeight(int measureSpec) {
        int result;
        int heightSize = MeasureSpec.getMode(measureSpec);
        int heightVal = MeasureSpec.getSize(measureSpec);
        if (heightSize == MeasureSpec.EXACTLY) {
            result = heightVal;
        } else {
            // Natural height is the padding plus the normal bitmap height plus 1 px, capped under
            // AT_MOST; with 10 px bitmaps and no padding that is 11.
            result = getPaddingTop() + getPaddingBottom() + mNormalBitmap.getHeight() + 1;
            if (heightSize == MeasureSpec.AT_MOST) {
                result = Math.min(result, heightVal);
            }
        }
        return result;
    }



    /**
     * A new count always puts the selection back on the first dot.
     */
    public void setCount(int count) {
        this.mCount = count;
        this.mSeleted = 0;
        invalidate();
    }

    public int getCount() {
        return mCount;
    }

    public void next() {
        // Wraps around: with count 3, next() from 2 goes to 0.
        if (mSeleted < mCount - 1) {
            mSeleted++;
        } else {
            mSeleted = 0;
        }
        invalidate();
    }

    public void previous() {
        if (mSeleted > 0) {
            mSeleted--;
        } else {
            // From the first dot this jumps to the last; with a count of 0 it sets -1, which
            // matches no dot.
            mSeleted = mCount - 1;
        }
        invalidate();
    }

    public int getSeletion() {
        return mSeleted;
    }

    public void setSeletion(int num) {
        // Clamps into 0..count-1, so with count 3 a value of 7 gives 2 and -1 gives 0; with count
        // 0 it gives 0.
        mSeleted = Math.max(Math.min(num, mCount - 1), 0);
        invalidate();
    }


}
