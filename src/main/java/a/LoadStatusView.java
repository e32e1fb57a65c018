/*
 * Overlay that shows an empty-data placeholder or hides itself so the real content shows. The
 * placeholder's image, text, colour and position can be configured through chained setters, and
 * the last state chosen is kept in mLoadStatus.
 */
package a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.ixritec.getdoll.R;

/**
 * description :加载异常展示view
 */

public class LoadStatusView extends FrameLayout {

    /**
     * 加载状态:空数据
     */
    public final static int LOAD_STATUS_EMPTY = 0;

    /**
     * 状态:加载内容
     */
    public final static int LOAD_STATUS_CONTENT = 1;

    /**
     * The placeholder container from the inflated layout. showEmpty and showContent toggle it
     * together with this view.
     */
    private View mViewEmpty;

    private TextView mTxtEmptyTip;

    private ImageView mImgEmpty;

    /**
     * 当前加载状态
     */
    private int mLoadStatus = LOAD_STATUS_EMPTY;

    public LoadStatusView(Context context) {
        this(context, null);
    }

    public LoadStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the layout is inflated exactly once per instance.
     */
    public LoadStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates with this view as root, so the findViewById calls below resolve. Every setter
        // dereferences these views, so they rely on init having run.
        LayoutInflater.from(context).inflate(R.layout.layout_loading_status, this);
        mViewEmpty = findViewById(R.id.view_empty);
        mTxtEmptyTip = findViewById(R.id.txt_empty_tip);
        mImgEmpty = findViewById(R.id.img_empty);
    }

    /**
     * 显示空布局
     */
    public void showEmpty() {
        mLoadStatus = LOAD_STATUS_EMPTY;
        setVisibility(VISIBLE);
        // Both this view and the placeholder are made visible, because showContent hides both of
        // them.
        mViewEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * 显示正常内容,隐藏掉空布局
     */
    public void showContent() {
        mLoadStatus = LOAD_STATUS_CONTENT;
        mViewEmpty.setVisibility(View.GONE);
        setVisibility(GONE);
    }

    /**
     * 设置空布局图片
     *
     * @param imgRes 图片资源id
     */
    public LoadStatusView setEmptyImage(@DrawableRes int imgRes) {
        mImgEmpty.setImageResource(imgRes);
        return this;
    }

    /**
     * 设置空布局文字颜色
     *
     * @param color 文字颜色
     */
    public LoadStatusView seEmptyTextColor(@ColorInt int color) {
        mTxtEmptyTip.setTextColor(color);
        return this;
    }

    /**
     * 设置空布局文字内容
     *
     * @param txtRes 文字id
     */
    public LoadStatusView setEmptyTipText(@StringRes int txtRes) {
        mTxtEmptyTip.setText(txtRes);
        return this;
    }

    /**
     * 设置控件布局，相当于设置{@link android.widget.FrameLayout.LayoutParams#gravity}属性
     *
     * @param gravity gravity
     */
    public LoadStatusView setGravity(int gravity) {
        // Delegates with a top margin of 0 and returns this for chaining. The two-argument
        // overload returns nothing.
        setGravity(gravity, 0);
        return this;
    }

    /**
     * 设置控件布局，相当于设置{@link android.widget.FrameLayout.LayoutParams#gravity}属性
     *
     * @param gravity   gravity
     * @param topMargin 当设置控件为 {@link android.view.Gravity#TOP}时，设置控件margin top的值，其余gravity时不用管
     */
    public void setGravity(int gravity, int topMargin) {
        // LayoutParams here is FrameLayout.LayoutParams, so the cast throws unless the
        // placeholder's params are of that type.
        LayoutParams lp = (LayoutParams) mViewEmpty.getLayoutParams();
        lp.topMargin = topMargin;
        // The params are changed in place and no layout is requested, so the new position shows at
        // the next layout pass.
        lp.gravity = gravity;
    }

    /**
     * 获取当前加载状态
     *
     * @return 加载状态
     */
    public int getLoadStatus() {
        return mLoadStatus;
    }

}
