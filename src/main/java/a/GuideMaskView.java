/*
 * Draws a full-screen dim layer with a hole over a highlighted target, for one guide step. Each
 * setter rebuilds mPathHighLight and invalidates the view. onDraw clips that path out, fills the
 * rest and may draw a room name on top. The setHomeWawaMargin variants also fill mRegion from the
 * hole, and onTouchEvent calls hideThis when a finger lifts inside it; the setPushGuideMargin
 * variants leave mRegion unchanged. Every touch is consumed, so views underneath get none while
 * the mask is shown.
 */
package a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.ActivityUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;

import i.CF;

/**
 * 说明：引导遮罩
 */
public class GuideMaskView extends View {

    private Path mPathShadow, mPathHighLight;
    /**
     * Set in init to the screen width and CF.sScreenHeight. onMeasure uses these values whatever
     * the parent asks for.
     */
    private int mWidth;
    private int mHeight;
    /**
     * The area where a tap dismisses the guide. It is empty until a setHomeWawaMargin call, so
     * taps do nothing before then.
     */
    private Region mRegion;
    private Paint mPaint;
    private Context mContext;
    /** Room name drawn over the highlight by the six-argument setHomeWawaMargin, at mRoomNameX. */
    private String mRoomName;
    private int mRoomNameX;
    /**
     * The highlight's bottom edge, top + height, which the name's baseline is measured from.
     */
    private int mRoomNameBottom;
    private Paint mTextPaint;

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
        // Both specs are EXACTLY with the screen size, so the parent's constraints are ignored and
        // the mask always covers the screen.
        super.onMeasure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release of a touch counts, and only if it lands inside mRegion. The coordinates
        // are truncated to int for Region.contains.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mRegion.contains((int) event.getX(), (int) event.getY())) {
                hideThis();
            }
        }
        // Returns true for every event, so the gesture stays with this view and nothing beneath
        // reacts.
        return true;
    }

    private void init(Context context) {
        this.mContext = context;
        mWidth = SystemUtil.getScreenWidth(context);
        mHeight = CF.sScreenHeight;

        //默认遮罩区域
        mPathShadow = new Path();
        RectF rect = new RectF(0, 0, mWidth, mHeight);
        mPathShadow.addRect(rect, Path.Direction.CCW);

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
        // The view is hidden before the listener runs, so the callback sees the mask already GONE.
        // It is then removed from its parent if it has one.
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
        // The corner radius comes from a dimension resource, in pixels as addRoundRect needs.
        int radiusDp = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_8dp);
        //画出圆角的区域
        mPathHighLight.addRoundRect(new RectF(left,top,left+width,top+height),radiusDp,radiusDp, Path.Direction.CCW);
        //获取Path的边界
        RectF rectF = new RectF();
        // Region.setPath needs a clip region, so the path's bounds are used and the region equals
        // the rounded shape. Example: top 100, left 20, width 300 and height 200 give a hole from
        // 20,100 to 320,300 and a clip region with the same edges.
        mPathHighLight.computeBounds(rectF, true);
        mRegion.setPath(mPathHighLight, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        invalidate();
    }

    public void setHomeWawaMargin(int marginTop) {
        if (mPathHighLight == null) {
            mPathHighLight = new Path();
        } else {
            mPathHighLight.reset();
        }
        // A 4dp corner radius and a 10dp side inset, both in pixels.
        int strokeRadius = DensityUtils.dp2px(mContext, 4);
        int margin = DensityUtils.dp2px(mContext, 10);

        // First hole: inset 10dp on each side, running from marginTop down to the screen bottom.
        mPathHighLight.addRoundRect(
                new RectF(margin,
                        marginTop,
                        mWidth - margin, mHeight),
                strokeRadius, strokeRadius,
                Path.Direction.CCW
        );

        // Second hole: a full-width strip over the bottom 50dp. Both shapes are CCW, so under the
        // path's default winding fill they merge into one opening.
        mPathHighLight.addRect(
                new RectF(0,
                        mHeight - DensityUtils.dp2px(mContext, 50),
                        mWidth, mHeight),
                Path.Direction.CCW
        );
        // A tap inside the two holes dismisses this guide, as in the four-argument version.
        RectF bounds = new RectF();
        mPathHighLight.computeBounds(bounds, true);
        mRegion.setPath(mPathHighLight, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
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
        // The preset holes sit at fixed fractions of the screen size, truncated to int. Example:
        // on a 1080 px wide screen, type 1 gives left as (int)(1080 * 0.20794393f), which is 224.
        // Any other type leaves the path reset and empty, so the whole screen is dimmed.
        if (type == 1) {
            strokeRadius = DensityUtils.dp2px(mContext, 20);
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
        // The target rectangle is widened by 12 on each side and by 8 above and below, each passed
        // through DensityUtils.dp2px, then rounded with a 20dp radius. Example: left 100 and width
        // 200 give edges at 100 - p and 300 + p, where p is the converted 12.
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

    /**
     * Highlights a room like the four-argument version and draws the room name over it, starting
     * at roomX (screen px) on the bottom line of the highlight, where the caller hides the real
     * name while the guide shows.
     */
    public void setHomeWawaMargin(int top, int left, int width, int height, String roomName, int roomX) {
        // These values persist: later calls to the four-argument version keep drawing this name
        // until a call here sets an empty or null name.
        mRoomName = roomName;
        mRoomNameX = roomX;
        mRoomNameBottom = top + height;
        // The text paint is built only once, so its color and 12sp size are not changed by later
        // calls.
        if (mTextPaint == null) {
            mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.color_333333));
            mTextPaint.setTextSize(DensityUtils.sp2px(mContext, 12));
        }
        setHomeWawaMargin(top, left, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no highlight path nothing is dimmed, so a newly created mask is transparent.
        if (mPathHighLight != null) {
            canvas.save();
            // clipOutPath exists only from API 26; older versions get the same effect with
            // Region.Op.DIFFERENCE. The save and restore calls stop the clip from reaching the
            // name drawn below.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                canvas.clipOutPath(mPathHighLight);
            }else {
                canvas.clipPath(mPathHighLight, Region.Op.DIFFERENCE);
            }
            canvas.drawColor(ContextCompat.getColor(mContext, R.color.black_opacity_60));
            canvas.restore();
        }
        if (!TextUtils.isEmpty(mRoomName)) {
            // The name is drawn after restore, so the hole does not clip it. Its baseline sits 8dp
            // above the highlight's bottom edge.
            canvas.drawText(mRoomName, mRoomNameX, mRoomNameBottom - DensityUtils.dp2px(mContext, 8), mTextPaint);
        }
    }

    public void setOnGuideDismissListener(OnGuideDismissListener onGuideDismissListener){
        mOnGuideDismissListener = onGuideDismissListener;
    }

    public interface OnGuideDismissListener {
        void onGuideDismiss();
    }
}
