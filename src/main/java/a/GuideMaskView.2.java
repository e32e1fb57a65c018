package a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.ActivityUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;

import i.CF;

/**
 * Screen-sized overlay that dims everything except the holes cut by the highlight path. Nothing is
 * drawn until one of the setters builds that path.
 */
public class GuideMaskView extends View {

    private Paint mPaint;
    private Path mPathShadow, mPathHighLight;

    private Context mContext;

    private int mWidth, mHeight;

    public GuideMaskView(Context context) {
        this(context, null);
    }

    public GuideMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always measures to screen width by mHeight.
        int widthSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightSpec);
    }

    private void init(Context context) {
        mContext = context;
        mWidth = SystemUtil.getScreenWidth(context);
        mHeight = CF.sScreenHeight;

        //默认遮罩区域
        mPathShadow = new Path();
        RectF rect = new RectF(0, 0, mWidth, mHeight);
        mPathShadow.addRect(rect, Path.Direction.CCW);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ContextCompat.getColor(context, R.color.black_opacity_15));
        //填充
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void hideThis() {
        setVisibility(View.GONE);
        // The listener runs before the view is detached. Detaching happens only when the parent is
        // a ViewGroup.
        if (mOnGuideDismissListener != null) {
            mOnGuideDismissListener.onGuideDismiss();
        }

        if (getParent() instanceof ViewGroup)
            ActivityUtils.safeRemoveViewInAnim(this,
                    (ViewGroup) getParent());

    }

    public void setHomeWawaMargin(int marginTop) {
        // Reset so that only the holes from the latest setter call remain.
        if (mPathHighLight == null) {
            mPathHighLight = new Path();
        } else {
            mPathHighLight.reset();
        }
        int strokeRadius = DensityUtils.dp2px(mContext, 4);
        int margin = DensityUtils.dp2px(mContext, 10);

        // Cuts two holes: a rounded rect from marginTop to the bottom, inset 10dp at the sides,
        // and a full-width 50dp strip at the bottom. Both use the same direction so their overlap
        // stays a hole.
        mPathHighLight.addRoundRect(
                new RectF(margin,
                        marginTop,
                        mWidth - margin, mHeight),
                strokeRadius, strokeRadius,
                Path.Direction.CCW
        );

        mPathHighLight.addRect(
                new RectF(0,
                        mHeight - DensityUtils.dp2px(mContext, 50),
                        mWidth, mHeight),
                Path.Direction.CCW
        );
        invalidate();
    }

    public void setPushGuideMargin(int type) {
        int strokeRadius;
        int left;
        int right;
        int top;
        int bottom;

        if (mPathHighLight == null) {
            mPathHighLight = new Path();
        } else {
            mPathHighLight.reset();
        }
        // Any type other than 1 or 2 leaves the path empty, so no hole is cut and the whole screen
        // is dimmed.
        if (type == 1) {
            strokeRadius = DensityUtils.dp2px(mContext, 20);
            // Scales with the screen size. At 1080x2000 the hole spans 224..373 horizontally and
            // 209..322 vertically.
            left = (int) (mWidth * 0.20794393f);
            top = (int) (mHeight * 0.104986876f);
            right = (int) (mWidth * 0.34579438f);
            bottom = (int) (mHeight * 0.16141732f);
            mPathHighLight.addRoundRect(
                    new RectF(left,
                            top,
                            right, bottom),
                    strokeRadius, strokeRadius,
                    Path.Direction.CCW
            );
        } else if (type == 2) {
            strokeRadius = DensityUtils.dp2px(mContext, 50);
            left = (int) (mWidth * 0.093457945f);
            top = (int) (mHeight * 0.37795275f);
            right = (int) (mWidth * 0.90654206f);
            bottom = (int) (mHeight * 0.49868765f);
            mPathHighLight.addRoundRect(
                    new RectF(left,
                            top,
                            right, bottom),
                    strokeRadius, strokeRadius,
                    Path.Direction.CCW
            );
        }
        invalidate();
    }

    public void setPushGuideMargin(int left, int top, int width, int height) {
        if (mPathHighLight == null) {
            mPathHighLight = new Path();
        } else {
            mPathHighLight.reset();
        }
        // Pads the target by 12dp horizontally and 8dp vertically. The arguments are in px, in
        // this view's coordinates.
        int strokeRadius = DensityUtils.dp2px(mContext, 20);
        float padding_hor = 12f;
        float padding_ver = 8f;


        int nLeft = left - DensityUtils.dp2px(padding_hor);
        int right = left + width + DensityUtils.dp2px(padding_hor);

        int nTop = top - DensityUtils.dp2px(padding_ver);
        int bottom = top + height + DensityUtils.dp2px(padding_ver);

        mPathHighLight.addRoundRect(
                new RectF(nLeft,
                        nTop,
                        right, bottom),
                strokeRadius, strokeRadius,
                Path.Direction.CCW
        );
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPathHighLight != null) {
            // clipOutPath on API 26 and up, DIFFERENCE clipping before that; both exclude the
            // highlight from the dim fill.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipOutPath(mPathHighLight);
            } else {
                canvas.clipPath(mPathHighLight, Region.Op.DIFFERENCE);
            }
            canvas.drawColor(ContextCompat.getColor(mContext, R.color.black_opacity_60));
        }

    }

    public void setOnGuideDismissListener(OnGuideDismissListener mOnGuideDismissListener) {
        this.mOnGuideDismissListener = mOnGuideDismissListener;
    }

    private OnGuideDismissListener mOnGuideDismissListener;

    public interface OnGuideDismissListener {
        void onGuideDismiss();
    }

}
