package a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.ActivityUtils;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;

import i.CF;

/**
 * 说明：引导遮罩
 */
public class GuideMaskView extends View {

    private Path mPathHighLight;
    private int mWidth;
    private int mHeight;
    private Region mRegion;
    private Paint mPaint;
    private Context mContext;

    private OnGuideDismissListener mOnGuideDismissListener;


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
        // The parent's spec is ignored. The mask is always screen width by CF.sScreenHeight, read
        // once in init().
        super.onMeasure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lifted inside the highlighted rounded rectangle dismisses the mask. Until
        // setHomeWawaMargin is called, the region is empty and nothing dismisses it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mRegion.contains((int) event.getX(), (int) event.getY())) {
                hideThis();
            }
        }
        // Every event is consumed, so views beneath the mask get no touches while it is shown.
        return true;
    }

    private void init(Context context) {
        this.mContext = context;
        mWidth = SystemUtil.getScreenWidth(context);
        mHeight = CF.sScreenHeight;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ContextCompat.getColor(context, R.color.black_opacity_15));
        mPaint.setStyle(Paint.Style.FILL);
        mRegion = new Region();
    }

    /**
     * 隐藏
     */
    public void hideThis() {
        // The view is hidden and the listener notified before removal, so the callback runs while
        // the view is still attached.
        setVisibility(View.GONE);
        if (mOnGuideDismissListener != null){
            mOnGuideDismissListener.onGuideDismiss();
        }
        if (getParent() instanceof ViewGroup) {
            ActivityUtils.safeRemoveViewInAnim(this, (ViewGroup) getParent());
        }
    }

    /**
     * 设置娃娃机位置
     * @param top      上边距
     * @param left     左边距
     * @param width    区域宽度
     * @param height   区域高度
     */
    public void setHomeWawaMargin(int top, int left, int width, int height) {
        if(mPathHighLight == null){
            mPathHighLight = new Path();
        }else {
            mPathHighLight.reset();
        }
        // Corner radius in pixels, used for both x and y.
        int radiusDp = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_8dp);
        //画出圆角的区域
        mPathHighLight.addRoundRect(new RectF(left,top,left+width,top+height),radiusDp,radiusDp, Path.Direction.CCW);
        //获取Path的边界
        RectF rectF = new RectF();
        mPathHighLight.computeBounds(rectF, true);
        // Region.setPath needs a clip region. Clipping to the path's own bounds makes the touch
        // region exactly the rounded rectangle, so taps in the corner cut-outs do not count.
        mRegion.setPath(mPathHighLight, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a highlight has been set.
        if (mPathHighLight != null) {
            // clipOutPath exists from API 26. Older versions reach the same cut-out with the
            // DIFFERENCE op.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                canvas.clipOutPath(mPathHighLight);
            }else {
                canvas.clipPath(mPathHighLight, Region.Op.DIFFERENCE);
            }
            // Fills everything except the highlight, leaving the highlight showing through.
            canvas.drawColor(ContextCompat.getColor(mContext, R.color.black_opacity_60));
        }
    }

    public void setOnGuideDismissListener(OnGuideDismissListener onGuideDismissListener){
        mOnGuideDismissListener = onGuideDismissListener;
    }

    public interface OnGuideDismissListener {
        void onGuideDismiss();
    }
}
