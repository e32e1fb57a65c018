/*
 * Draws a ring of small light bitmaps around the edge of a FrameLayout and animates them like a
 * marquee. onDraw fits as many bitmaps as possible along each edge and spreads them evenly. It
 * colours them from a tick counter that mRunnable advances every 100 ms while the animation is
 * started. addContentView insets a child by one bitmap on each side, so the content sits inside
 * the ring. startRock and stopRock start and stop the tick chain, and the lights keep their last
 * pattern when stopped.
 */
package a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DeviceUtils;

public class RockLightView extends FrameLayout {
    private Paint mPaint;
    private Bitmap mRedBitmap;
    private Bitmap mBlueBitmap;
    private Bitmap mYellowBitmap;
    private Bitmap mPinkBitmap;
    private int mBitmapWidth;
    private int mBitmapHeight;
    private int mMeasuredWidth;
    private int mMeasuredHeight;
    /**
     * The animation step. Only its value modulo the light count affects the pattern.
     */
    private int tick;
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself, so one startRock keeps it running every 100 ms until stopRock.
            // startRock clears any pending post first, so only one chain runs, and removeCallbacks
            // clears it.
            tick++;
            //每100毫秒更新一次
            mHandler.postDelayed(this, 100);
            postInvalidate();
        }
    };
    /**
     * An 8dp gap left below the bottom row of lights, also added to the content's bottom margin.
     */
    private int paddingBottom;



    public RockLightView(Context context) {
        this(context, null);
    }

    public RockLightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RockLightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        initPaint();
        // FrameLayout skips onDraw by default, so without this call the lights would never be
        // drawn.
        setWillNotDraw(false);
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    private void initView(Context context) {
        BitmapDrawable redDrawable = (BitmapDrawable) context.getResources().
                getDrawable(R.drawable.iv_red_light);
        BitmapDrawable blueDrawable = (BitmapDrawable) context.getResources().
                getDrawable(R.drawable.iv_blue_light);
        BitmapDrawable yellowDrawable = (BitmapDrawable) context.getResources().
                getDrawable(R.drawable.iv_yellow_light);
        BitmapDrawable pinkDrawable = (BitmapDrawable) context.getResources().
                getDrawable(R.drawable.iv_pink_light);
        mRedBitmap = redDrawable.getBitmap();
        mBlueBitmap = blueDrawable.getBitmap();
        mYellowBitmap = yellowDrawable.getBitmap();
        mPinkBitmap = pinkDrawable.getBitmap();


        // The size is taken from the pink bitmap alone and used for every colour, so all four
        // images are expected to share one size.
        mBitmapWidth = mPinkBitmap.getWidth();
        mBitmapHeight = mPinkBitmap.getHeight();

        paddingBottom = DeviceUtils.dip2px(context,8.0F);
    }

    public void addContentView(View contentView){
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // One bitmap width or height of margin keeps the content clear of the light ring. The
        // extra paddingBottom at the bottom matches the raised bottom row.
        params.setMargins(mBitmapWidth,mBitmapHeight,mBitmapWidth,mBitmapHeight + paddingBottom);
        contentView.setLayoutParams(params);
        addView(contentView);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The size is read on every draw so that layout changes are picked up, and nothing is
        // drawn before the view has been measured.
        initDraw();
        if (mMeasuredHeight != 0 && mMeasuredWidth != 0) {
            // n lights with 30 px gaps fit across width W while n*bw + (n-1)*30 <= W, which gives
            // the count below. Example: W=500 and bw=40 give (500+30)/70 = 7. The actual gap is
            // then (500-280)/6 = 36, so the row spans edge to edge.
            int spacingVertical = 30;
            int spacingHorizontal = 30;

            //横向能放下图片的个数
            int horizontalCount = (mMeasuredWidth + spacingHorizontal) / (mBitmapWidth + spacingHorizontal);
            //需要的横向间隔
            int paddingHorizontalX = horizontalCount == 1 ? 0 : ((mMeasuredWidth - mBitmapWidth
                    * horizontalCount) / (horizontalCount - 1));

            //纵向能放下图片的个数
            int verticalCount = (mMeasuredHeight - paddingBottom
                    + spacingVertical) / (mBitmapHeight + spacingVertical);

            //需要的纵向间隔
            int paddingHorizontalY = verticalCount == 1 ? 0 : ((mMeasuredHeight - paddingBottom -
                    mBitmapHeight * verticalCount) / (verticalCount - 1));

            // Each corner light belongs to both a row and a column, so four are subtracted.
            // Example: 7 across and 5 down give 14+10-4 = 20 lights.
            int lightCount = verticalCount == 0 ? (verticalCount * 2 + horizontalCount * 2) :
                    (verticalCount == 1 ? (verticalCount * 2 + horizontalCount * 2 - 2) :
                            (verticalCount * 2 + horizontalCount * 2 - 4));
            Bitmap itemBitmap;
            int line1Left = horizontalCount;
            int line2Top = 1;
            // Lights are numbered clockwise from the top-left corner: the top row left to right,
            // the right column downward without its corners, the bottom row right to left, then
            // the left column upward. Two opposite heads run around the ring. The lights at tick
            // and tick+n/2 are blue, the next ones red, then yellow, and all the rest pink.
            // Example: n=20 and tick=5 give blue at 5 and 15, red at 6 and 16, and yellow at 7 and
            // 17.
            for (int i = 0; i < lightCount; i++) {
                if (i == (tick % lightCount) ) {
                    itemBitmap = mBlueBitmap;
                } else if (i == (tick + lightCount / 2) % lightCount) {
                    itemBitmap = mBlueBitmap;
                } else if (i == (tick + 1) % lightCount || i == (tick + 1 + lightCount / 2)
                        % lightCount) {
                    itemBitmap = mRedBitmap;
                } else if (i == (tick + 2) % lightCount || i == (tick + 2 + lightCount / 2)
                        % lightCount) {
                    itemBitmap = mYellowBitmap;
                } else {
                    itemBitmap = mPinkBitmap;
                }
                // line1Left counts down from horizontalCount, which places the top row at x slots
                // 0, 1, 2 and so on.
                if (i < horizontalCount) {
                    canvas.drawBitmap(itemBitmap, (horizontalCount - line1Left) *
                            (mBitmapWidth + paddingHorizontalX), 0, mPaint);
                    line1Left--;

                } else if (i >= horizontalCount && i < (horizontalCount + verticalCount - 2)) {
                    //右边距减右图标宽度
                    canvas.drawBitmap(itemBitmap, (mMeasuredWidth -
                            mBitmapWidth), (mBitmapHeight + paddingHorizontalY) * line2Top, mPaint);
                    // The right column sits at x = W - bw in rows 1 to v-2. When it finishes,
                    // line2Top equals v-1 for the left-column pass.
                    line2Top++;

                } else if (i >= (horizontalCount + verticalCount - 2)
                        && i <= (horizontalCount * 2 + verticalCount - 3)) {
                    // Bottom row: line1Left is 0 here and counts up, so x runs from slot h-1 back
                    // to slot 0. The row sits at the bottom edge minus paddingBottom.
                    canvas.drawBitmap(itemBitmap, (horizontalCount - line1Left - 1) *
                            (mBitmapWidth + paddingHorizontalX),
                            mMeasuredHeight - paddingBottom - mBitmapHeight, mPaint);
                    line1Left++;

                } else {
                    //顶边加bitmap高度
                    canvas.drawBitmap(itemBitmap, 0, (line2Top - 1) *
                            (mBitmapHeight + paddingHorizontalY), mPaint);
                    // Left column: line2Top starts at v-1, so y runs from row v-2 back up to row
                    // 1, which closes the ring without redrawing a corner.
                    line2Top--;
                }
            }

        }
    }

    private void initDraw() {
        mMeasuredHeight = getMeasuredHeight();
        mMeasuredWidth = getMeasuredWidth();
    }


    /**
     * 开始跑马灯
     */
    public void startRock(){
        try {
            if(mHandler != null && mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                // The first step comes 500 ms after starting, and the runnable then repeats every
                // 100 ms.
                mHandler.postDelayed(mRunnable, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止跑马灯
     */
    public void stopRock(){
        try {

            // Removing the pending post breaks the reposting chain, and the last drawn pattern
            // stays on screen.
            if(mHandler != null && mRunnable != null)
                mHandler.removeCallbacks(mRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
