/*
 * Draws a column of light bitmaps down both the left and right edges of the view, cycling through
 * three drawables by position. While startRock is active, a Handler runnable adds one to change
 * every 500ms and invalidates. That shifts every light to the next drawable, so the colors appear
 * to roll. The number of lights is fitted to the measured height, and the gap between them is
 * stretched so the last light ends at the bottom edge.
 */
package a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DeviceUtils;

public class RollingLightView extends View {

    private int mMeasureWidth;
    private int mMeasureHeight;
    private BitmapDrawable mDrawableOne;
    private BitmapDrawable mDrawableTwo;
    private BitmapDrawable mDrawableThree;
    private int change;
    private Paint mPaint;
    private int mLightHeight;
    /**
     * Handler() binds to the Looper of the thread that constructs the view.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            change += 1;
            // The runnable reposts itself, so it repeats until stopRock. startRock clears any
            // pending post first, so only one chain runs, and removeCallbacks clears all pending posts
            // of this runnable.
            mHandler.postDelayed(this, 500);
            // postInvalidate is used because it may be called from any thread.
            postInvalidate();
        }
    };


    public RollingLightView(Context context) {
        this(context, null);
    }

    public RollingLightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollingLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The casts below require all three drawables to be bitmap drawables. The red light's
        // intrinsic height is used as the square size for every light.
        Drawable dOne = getContext().getResources().getDrawable(R.drawable.iv_red_light);
        Drawable dTwo = getContext().getResources().getDrawable(R.drawable.iv_yellow_light);
        Drawable dTree = getContext().getResources().getDrawable(R.drawable.iv_blue_light);
        mDrawableOne = (BitmapDrawable) dOne;
        mDrawableTwo = (BitmapDrawable) dTwo;
        mDrawableThree = (BitmapDrawable) dTree;
        mLightHeight = mDrawableOne.getIntrinsicHeight();
    }

    /**
     * Removing pending posts first means repeated calls restart the 500ms wait rather than adding
     * a second chain.
     */
    public void startRock() {
        try {
            if (mHandler != null && mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void stopRock() {
        try {
            if (mHandler != null && mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHeight(int height) {
        // This cast requires the parent to supply RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        layoutParams.height = height;
        this.setLayoutParams(layoutParams);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initDraw();
        if (mMeasureWidth == 0 || mMeasureHeight == 0) {
            return;
        }
        int defaultGap = DeviceUtils.dip2px(getContext(), 6);
        // count is the number of gaps, so count + 1 lights are drawn. Example: height 300, light
        // 40, default gap 18 gives count 260/58 = 4, then gap (300 - 200)/4 = 25, so lights start
        // at 0, 65, 130, 195 and 260 and the last ends at 300.
        int count = (mMeasureHeight - mLightHeight) / (mLightHeight + defaultGap);
        int gap = 0;
        // With room for only one light there is no gap to spread, so a single light is drawn at
        // the top.
        if (count == 0) {
            gap = 0;
        } else {
            gap = (mMeasureHeight - (count + 1) * mLightHeight) / count;
        }
        for (int index = 0; index < count + 1; index++) {
            // Adding change shifts the pattern by one drawable per tick; at change 1, index 0 gets
            // the yellow light.
            int i = (change + index) % 3;
            Bitmap bitmap = null;
            if (i == 0) {
                bitmap = mDrawableOne.getBitmap();
            } else if (i == 1) {
                bitmap = mDrawableTwo.getBitmap();
            } else {
                bitmap = mDrawableThree.getBitmap();
            }
            // The same square from the bitmap's top-left corner is drawn at the left edge and
            // mirrored to the right edge.
            Rect srcRect = new Rect();
            srcRect.top = 0;
            srcRect.bottom = mLightHeight;
            srcRect.left = 0;
            srcRect.right = mLightHeight;
            Rect destinationLeftRect = new Rect();
            destinationLeftRect.top = (mLightHeight + gap) * index;
            destinationLeftRect.bottom = (gap + mLightHeight) * (index) + mLightHeight;
            destinationLeftRect.left = 0;
            destinationLeftRect.right = mLightHeight;
            Rect destinationRightRect = new Rect();
            destinationRightRect.top = (mLightHeight + gap) * index;
            destinationRightRect.bottom = (gap + mLightHeight) * (index) + mLightHeight;
            destinationRightRect.left = mMeasureWidth - mLightHeight;
            destinationRightRect.right = mMeasureWidth;
            canvas.drawBitmap(bitmap, srcRect, destinationLeftRect, mPaint);
            canvas.drawBitmap(bitmap, srcRect, destinationRightRect, mPaint);
        }
    }


    private void initDraw() {
        mMeasureWidth = getMeasuredWidth();
        mMeasureHeight = getMeasuredHeight();
    }


}
