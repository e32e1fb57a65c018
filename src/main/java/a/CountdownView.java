/*
 * Draws a circular countdown badge: a filled inner circle, a thin outline ring, a centered label,
 * and a 360° track arc with a progress arc that starts at 12 o'clock. Progress is an int kept
 * between 0 and 100. start() posts progressChangeTask, which moves progress by one per tick toward
 * 100 (COUNT) or 0 (COUNT_BACK), notifies the listener, redraws, and reschedules itself every
 * timeMillis / 100 ms until a step leaves that range. Setters store a value and invalidate, so the
 * next onDraw picks up the new state.
 */
package a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DensityUtils;

/**
 * @Description 倒计时圆环
 */

public class CountdownView extends View {
    private static final String TAG = "CountdownView";
    /**
     * The label drawn in the middle. It starts as the skip string resource and can be replaced
     * through setCountText.
     */
    private String countText;
    private int mBitmapWidth, mBitmapHeight;
    private Rect mHookSrcRect;                              /** 抓娃娃后 钩子的src */
    private Rect mHookDesRect;                              /** 抓娃娃后 钩子的paint(draw) */
    private Bitmap mHookBitmap;                             /** 抓娃娃后 钩子的bitmap*/
    private Bitmap mHookBitmapSmall;                        /** 底部钩子*/
    private OnCountdownProgressListener mCountdownProgressListener;
    private boolean mHasCatch;                              /** 用于判断是否抓娃娃成功 true-成功*/

    private int outLineColor = 0x00000000;                  /** 最外圆环*/
    /**
     * Widths are raw pixels, not dp; onDraw and onMeasure use them without conversion.
     */
    private int outLineWidth = 2;
    private ColorStateList inCircleColors =                 /** 内圆环*/
            ColorStateList.valueOf(0x00000000);
    /**
     * The inCircleColors color for the current drawable state. validateCircleColor caches it here
     * to decide whether a state change needs a redraw; onDraw resolves the color on its own.
     */
    private int circleColor;
    private int progressLineColor = Color.parseColor("#30ffffff");      /** 渐进色 圆环*/
    private int noFillProgressLineColor = Color.parseColor("#20ffffff");
    private int progressLineWidth = 6;
    private Paint mPaint = new Paint();
    private RectF mArcRect = new RectF();
    /**
     * A percentage from 0 to 100. setProgress clamps into that range, and the running task stops
     * once a step takes it outside.
     */
    private int progress = 100;
    private ProgressType mProgressType = ProgressType.COUNT;
    /**
     * Total duration of a full 0-to-100 run. Each step waits timeMillis / 100, e.g. 3000 / 100 =
     * 30 ms, so 100 steps take about 3 s.
     */
    private long timeMillis = 3000;

    final Rect bounds = new Rect();
    private int countTextColor = 0xFFFFFFFF;
    private int listenerWhat = 0;
    private boolean isInRelativeLayout = false;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs);
    }

    /**
     * Reads the in_circle_color and is_in_relativelayout attributes. attrs is null when the view
     * is built from code, and the defaults then apply. The TypedArray must be recycled after the
     * reads.
     */
    private void initialize(Context context, AttributeSet attrs) {
        mPaint.setAntiAlias(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleTextProgressbar);
        if (a.hasValue(R.styleable.CircleTextProgressbar_in_circle_color)) {
            inCircleColors = a.getColorStateList(R.styleable.CircleTextProgressbar_in_circle_color);
        } else {
            // If we don't have a solid color specified, use our predefined default instead
            inCircleColors = ColorStateList.valueOf(0x00000000);
        }
        isInRelativeLayout = a.getBoolean(R.styleable.CircleTextProgressbar_is_in_relativelayout, false);
        // Seeds the cached color so that drawableStateChanged invalidates only on a real change.
        circleColor = inCircleColors.getColorForState(getDrawableState(), 0);
        a.recycle();
        countText = context.getString(R.string.skip);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getDrawingRect(bounds);
        // The radius is half the shorter side, so the circles fit a non-square view; e.g. 80x60 px
        // gives radius 30.
        int radius = (bounds.height() > bounds.width() ? bounds.width() : bounds.height()) / 2;
        final int color = inCircleColors.getColorForState(getDrawableState(), 0);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        // The fill stops outLineWidth short of the edge. The outline stroke is centered at radius
        // - outLineWidth / 2, so its band covers exactly that gap: with radius 30 and width 2, the
        // fill reaches 28 and the stroke spans 28 to 30.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius - outLineWidth, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(outLineWidth);
        mPaint.setColor(outLineColor);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius - outLineWidth / 2, mPaint);
        // A new Paint is made on each draw for the label, and its size comes from
        // DensityUtils.sp2px with 10.
        Paint textPaint = new Paint();
        textPaint.setColor(countTextColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), 10));
        // ascent is negative and descent positive, so subtracting their average moves the baseline
        // below the center by half the glyph height, which centers the text vertically; e.g.
        // ascent -10 and descent 3 give centerY + 3.5.
        float baseLineY = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;

        canvas.drawText(countText,
                bounds.centerX(), baseLineY, textPaint);    /**文字*/
        int spacingWidth = progressLineWidth + outLineWidth;

        // Insets the arc rectangle by half of progressLineWidth + outLineWidth on each side (8 / 2
        // = 4 px by default) so the 6 px stroke stays inside the view. It follows the view bounds,
        // so a non-square view gets an oval arc.
        mArcRect.set(bounds.left + spacingWidth / 2, bounds.top + spacingWidth / 2, bounds.right - spacingWidth / 2, bounds.bottom - spacingWidth / 2);
        mPaint.setColor(noFillProgressLineColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(progressLineWidth);
        // Draws the full 360° track in the dim color first, then the progress arc over it. Both
        // start at -90° (12 o'clock) and sweep clockwise.
        canvas.drawArc(mArcRect, -90, 360, false, mPaint);
        mPaint.setColor(progressLineColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(progressLineWidth);
        // The sweep uses integer math: progress 37 gives 360 * 37 / 100 = 133°, and 100 gives a
        // full circle.
        canvas.drawArc(mArcRect, -90, 360 * progress / 100, false, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Inside a relative layout, the size from super.onMeasure is kept as is.
        if (isInRelativeLayout){
            return;
        }
        // Otherwise the view is forced square: the larger measured side plus (outLineWidth +
        // progressLineWidth) * 4. For example, 60x40 with the defaults becomes 60 + 32 = 92 px
        // each way.
        int space = (outLineWidth + progressLineWidth) * 4;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int imageSize;
        imageSize = (width > height ? width : height) + space;
        setMeasuredDimension(imageSize, imageSize);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        validateCircleColor();
    }

    /**
     * Removing any pending task before posting keeps a single tick chain running, so repeated
     * start() calls don't speed up the countdown. Progress isn't reset here, so it continues from
     * its current value.
     */
    public void start() {
        stop();
        post(progressChangeTask);
    }

    /**
     * Starts over from the direction's starting point: 0 for COUNT, 100 for COUNT_BACK.
     */
    public void reStart() {
        resetProgress();
        start();
    }

    public void stop() {
        removeCallbacks(progressChangeTask);
    }

    private void resetProgress() {
        switch (mProgressType) {
            case COUNT:
                progress = 0;
                break;
            case COUNT_BACK:
                progress = 100;
                break;
        }
    }

    public void setHasCatch(boolean hasCatch) {
        this.mHasCatch = hasCatch;
        invalidate();
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    public void setOutLineWidth(int outLineWidth) {
        this.outLineWidth = outLineWidth;
        invalidate();
    }

    public void setInCircleColor(@ColorInt int inCircleColor) {
        inCircleColors = ColorStateList.valueOf(inCircleColor);
        invalidate();
    }

    private void validateCircleColor() {
        final int newColor = inCircleColors.getColorForState(getDrawableState(), 0);
        if (circleColor != newColor) {
            circleColor = newColor;
            invalidate();
        }
    }

    public void setProgressColor(int progressColor) {
        this.progressLineColor = progressColor;
        invalidate();
    }

    public void setProgressColor(String progressColor) {
        this.progressLineColor = Color.parseColor(progressColor);
        invalidate();
    }

    public void setNoFillProgressColor(int noFillProgressLineColor) {
        this.noFillProgressLineColor = noFillProgressLineColor;
        invalidate();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    public void setCountTextColor(String countTextColor) {
        this.countTextColor = Color.parseColor(countTextColor);
        invalidate();
    }

    public void setCountText(String countText) {
        this.countText = countText;
        invalidate();
    }

    public void setHookBitmap(int res) {
        // The resource must resolve to a BitmapDrawable; otherwise the cast throws
        // ClassCastException.
        this.mHookBitmap = ((BitmapDrawable) getResources().getDrawable(res)).getBitmap();
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = validateProgress(progress);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
        invalidate();
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    /**
     * Changing the direction also resets progress to that direction's start, so switching to COUNT
     * mid-run jumps the ring to 0.
     */
    public void setProgressType(ProgressType progressType) {
        this.mProgressType = progressType;
        resetProgress();
        invalidate();
    }

    public ProgressType getProgressType() {
        return mProgressType;
    }

    public void setCountdownProgressListener(OnCountdownProgressListener listener) {
        this.mCountdownProgressListener = listener;
    }

    public enum ProgressType {
        COUNT,
        COUNT_BACK
    }

    /**
     * Clamps to 0..100; e.g. 130 becomes 100 and -5 becomes 0.
     */
    private int validateProgress(int progress) {
        if (progress > 100) {
            progress = 100;
        } else if (progress < 0) {
            progress = 0;
        }
        return progress;
    }

    private Runnable progressChangeTask = new Runnable() {
        @Override
        public void run() {
            // Drops any other queued copy of this task, so only the one scheduled below stays
            // pending.
            removeCallbacks(this);
            switch (mProgressType) {
                case COUNT:
                    progress++;
                    break;
                case COUNT_BACK:
                    progress--;
                    break;
            }
            // In range, the task notifies, redraws and schedules the next tick. Out of range, it
            // clamps and doesn't reschedule, which ends the run with no callback for that step;
            // e.g. COUNT at 100 steps to 101, is clamped to 100, and stops. With the field
            // defaults (COUNT at progress 100), start() therefore ends on its first tick unless
            // progress was reset first.
            if (progress >= 0 && progress <= 100)  {
                if (mCountdownProgressListener != null) {
                    mCountdownProgressListener.onProgress(progress);
                }
                invalidate();
                postDelayed(this, timeMillis / 100);
            } else {
                progress = validateProgress(progress);
            }
        }
    };

    /**
     * Receives the new progress after each tick that stays in range, so every value it sees lies
     * within 0..100.
     */
    public interface OnCountdownProgressListener {
        /**
         * 进度返回
         * @param progress
         */
        void onProgress(int progress);
    }
}
