/*
 * Pull-to-refresh header for SmartRefreshLayout that draws a frame sequence. While the user drags,
 * onMoving maps the pull percent to one of fifteen still frames. When the refresh starts,
 * onStartAnimator swaps in the frame animation and starts it, and onFinish stops it. The
 * background color is kept in mPullColor and passed to the refresh kernel once onInitialized
 * supplies one.
 */
package a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class FrameRefreshHeader extends RelativeLayout implements RefreshHeader {

    private static final String TAG = FrameRefreshHeader.class.getSimpleName();

    private Context mContext;

    /* Views */
    private ImageView mIvForeground;
    /**
     * Loaded once in initView; the same drawable is shown and restarted on every refresh.
     */
    protected AnimationDrawable mAnimationDrawable;

    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    protected RefreshKernel mRefreshKernel;
    /**
     * White until setPrimaryColors replaces it. It is sent to the kernel in onInitialized and on
     * each later color change.
     */
    protected int mPullColor = 0xffffffff;

    public FrameRefreshHeader(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        RelativeLayout llContent = new RelativeLayout(context);
        llContent.setId(android.R.id.widget_frame);
        llContent.setGravity(Gravity.CENTER_HORIZONTAL);
        mIvForeground = new ImageView(context);
        // The frame image and its container are both 138 × 110 dp, and the container is centered
        // in the header.
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(138), DensityUtils.dp2px(110));
        mAnimationDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.trans_cat_frame_anim_drawable);
        llContent.addView(mIvForeground, frameParams);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(138), DensityUtils.dp2px(110));
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(llContent, contentParams);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // Only the first color is used; an empty array throws ArrayIndexOutOfBoundsException.
        setBackgroundColor(mPullColor = colors[0]);
        if (mRefreshKernel != null) {
            mRefreshKernel.requestDrawBackgroundFor(this, mPullColor);
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        // Until this runs there is no kernel, so setPrimaryColors only sets this view's own
        // background.
        mRefreshKernel = kernel;
        mRefreshKernel.requestDrawBackgroundFor(this, mPullColor);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        // The last drag bitmap is cleared before the animation drawable takes its place.
        mIvForeground.setImageBitmap(null);
        mIvForeground.setImageDrawable(mAnimationDrawable);
        if (mAnimationDrawable != null) {
            mAnimationDrawable.start();
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (mAnimationDrawable != null) {
            // stop leaves the animation on its current frame, which stays visible until the next
            // drag sets a bitmap.
            mAnimationDrawable.stop();
        }
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * No own opening animation: the refresh layout opens the header itself.
     */
    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        // Each drag move decodes a fresh bitmap from resources.
        mIvForeground.setImageBitmap(getFrameBitmap(mContext, 1, percent));
    }

    private static Bitmap getFrameBitmap(Context context, int imgSize, float percent) {
        Bitmap bitmap = null;
        // With imgSize 1, each band is 1/15 ≈ 0.0667 of the pull, counted from 0.5. Frame 1 covers
        // everything up to 0.5, including negative values, and frame 2 runs up to about 0.567. The
        // bands continue to frame 15 at about 1.433, and anything beyond also gets frame 15. For
        // example, percent 0.6 falls in (0.567, 0.633] and gives frame 3.
        float p1 = (float) imgSize / 15;
        if (percent <= 0.5) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.trans_cat_frame_1);
        } else if (percent > 0.5 && percent <= 0.5 + p1) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.trans_cat_frame_2);
        } else if (percent > 0.5 + p1 && percent <= 0.5 + 2 * p1) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.trans_cat_frame_3);
        } else if (percent > 0.5 + 2 * p1 && percent <= 0.5 + 3 * p1) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.trans_cat_frame_4);
        } else if (percent > 0.5 + 3 * p1 && percent <= 0.5 + 4 * p1) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.trans_cat_frame_5);
        } else if (percent > 0.5 + 4 * p1 && percent <= 0.5 + 5 * p1) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.trans_cat_frame_6);
        } else if (percent > 0.5 + 5 * p1 && percent <= 0.5 + 6 * p1) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.trans_cat_frame_7);
        } else if (percent > 0.5 + 6 * p1 && percent <= 0.5 + 7 * p1) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.trans_cat_frame_8);
        } else if (percent > 0.5 + 7 * p1 && percent <= 0.5 + 8 * p1) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.trans_cat_frame_9);
        } else if (percent > 0.5 + 8 * p1 && percent <= 0.5 + 9 * p1) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.trans_cat_frame_10);
        } else if (percent > 0.5 + 9 * p1 && percent <= 0.5 + 10 * p1) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.trans_cat_frame_11);
        } else if (percent > 0.5 + 10 * p1 && percent <= 0.5 + 11 * p1) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.trans_cat_frame_12);
        } else if (percent > 0.5 + 11 * p1 && percent <= 0.5 + 12 * p1) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.trans_cat_frame_13);
        } else if (percent > 0.5 + 12 * p1 && percent <= 0.5 + 13 * p1) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.trans_cat_frame_14);
        } else if (percent > 0.5 + 13 * p1 && percent <= 0.5 + 14 * p1) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.trans_cat_frame_15);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.trans_cat_frame_15);
        }
        return bitmap;
    }

}
