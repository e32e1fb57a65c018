/*
 * Builds a title bar by inflating a fixed layout into this RelativeLayout, then sets up its left
 * icon or text, middle title, and right icon or text from CommonTitle XML attributes. The left
 * icon, left text, right icon and right text all forward clicks to one listener that receives the
 * clicked view, so callers can compare its id with the ID constants. Later setters change the
 * text, images, colors and visibility of the same child views. Every construction starts with the
 * toolbar_bg_yiyuan background and a bold title.
 */
package a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;

/**
 * 描述：公用title
 */
public class CommonTitleView extends RelativeLayout implements View.OnClickListener {
    /**
     * Kept so that later setters can resolve color resources.
     */
    private Context mContext;
    private ImageView leftImage;
    private ImageView rightImage;
    private TextView middleTitle;
    private TextView tv_left_title;
    private TextView rightTitle;
    private RelativeLayout mRlRoot;
    /**
     * Ids of the inflated children, for comparing with the view passed to onCommonTitleClick.
     */
    public static final int ID_LEFT_ICON = R.id.iv_left_title;
    public static final int ID_RIGHT_TITLE = R.id.tv_right_title;
    public static final int ID_RIGHT_IMAGE = R.id.iv_right_title;
    private OnCommonTitleClick mOnCommonTitleClick;
    /**
     * Used only for the initial title; getMiddleTitle reads the TextView instead.
     */
    private String mMiddleText;
    public interface OnCommonTitleClick {
        void onCommonTitleClick(View view);
    }

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        // Inflating with this as the root attaches the layout here, so the lookups below search
        // the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.common_title_layout, this);
        mRlRoot = view.findViewById(R.id.rl_root);
        leftImage = view.findViewById(R.id.iv_left_title);
        rightImage = view.findViewById(R.id.iv_right_title);
        middleTitle = view.findViewById(R.id.tv_middle_title);
        rightTitle = view.findViewById(R.id.tv_right_title);
        tv_left_title = view.findViewById(R.id.tv_left_title);
        // attrs is null from the one-argument constructor; every read below then falls back to its
        // default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitle);
        int leftImgResId = typedArray.getResourceId(R.styleable.CommonTitle_leftImage, 0);
        String leftText = typedArray.getString(R.styleable.CommonTitle_leftText);
        int rightImgResId = typedArray.getResourceId(R.styleable.CommonTitle_rightImage, 0);
        mMiddleText = typedArray.getString(R.styleable.CommonTitle_middleText);
        String rightText = typedArray.getString(R.styleable.CommonTitle_rightText);
        // Unless the XML says otherwise, the left icon is shown and the right icon and right text
        // are hidden.
        boolean leftImageVisible = typedArray.getBoolean(R.styleable.CommonTitle_leftImageVisibility, true);
        boolean rightImgVisible = typedArray.getBoolean(R.styleable.CommonTitle_rightImageVisibility, false);
        boolean rightTextVisible = typedArray.getBoolean(R.styleable.CommonTitle_rightTextVisibility, false);
        int titleColor = typedArray.getColor(R.styleable.CommonTitle_middleTextColor, getResources().getColor(R.color.color_txt_primary_color));
        int rightTextColor = typedArray.getColor(R.styleable.CommonTitle_rightTextColor, getResources().getColor(R.color.color_txt_primary_color));
        // The default is 14 dp converted to pixels, applied as raw pixels so it is not scaled a
        // second time.
        int rightTextSize = typedArray.getDimensionPixelSize(R.styleable.CommonTitle_rightTextSize, DensityUtils.dp2px(14));
        rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        // Sets the background on every construction, so a color from setTitleBackgroundColor must
        // be applied afterwards.
        themeStyle();
        // Every attribute has been read into locals above, so the array can be recycled here.
        typedArray.recycle();
        // 0 means the attribute is absent, which keeps the layout's own image.
        if (leftImgResId != 0) {
            leftImage.setImageResource(leftImgResId);
        }
        if (rightImgResId != 0) {
            rightImage.setImageResource(rightImgResId);
        }
        // The GONE set here is overwritten by setRightFractionVisibility below, so to hide the
        // icon next to left text, leftImageVisibility must also be false.
        if (!StringUtil.isEmpty(leftText)) {
            leftImage.setVisibility(View.GONE);
            tv_left_title.setVisibility(VISIBLE);
            tv_left_title.setText(leftText);
        }
        middleTitle.setText(mMiddleText);
        rightTitle.setText(rightText);
        middleTitle.setTextColor(titleColor);
        rightTitle.setTextColor(rightTextColor);
        // Runs after the left-text branch, so it decides the final visibility of the left icon as
        // well as both right views.
        setRightFractionVisibility(rightImgVisible, rightTextVisible, leftImageVisible);
        leftImage.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        tv_left_title.setOnClickListener(this);
    }

    /**
     * 主题色~样式
     */
    private void themeStyle() {
        mRlRoot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.toolbar_bg_yiyuan));
        commonWhiteContent();
    }

    /**
     * 纯黑~样式
     */
    private void blackStyle() {
        mRlRoot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
        commonWhiteContent();
    }

    /**
     * Only makes the middle title bold.
     */
    private void commonWhiteContent() {
        ViewHelper.setTextBold(middleTitle, true);
    }

    /**
     * Despite the name, this also sets the left icon's visibility.
     */
    public void setRightFractionVisibility(boolean rightImgVisible, boolean rightTextVisible, boolean leftImageVisible) {
        rightImage.setVisibility(rightImgVisible ? VISIBLE : GONE);
        rightTitle.setVisibility(rightTextVisible ? VISIBLE : GONE);
        leftImage.setVisibility(leftImageVisible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while no listener is set.
        if (mOnCommonTitleClick != null) {
            mOnCommonTitleClick.onCommonTitleClick(v);
        }
    }

    public void setOnCommonTitleClick(OnCommonTitleClick onCommonTitleClick) {
        this.mOnCommonTitleClick = onCommonTitleClick;
    }

    public void setMiddleTitle(String title) {
        middleTitle.setText(title);
    }

    public String getMiddleTitle() {
        return middleTitle.getText().toString();
    }

    public void setMiddleTitleVisibility(boolean isVisibility) {
        middleTitle.setVisibility(isVisibility ? VISIBLE : GONE);
    }

    /**
     * Setting right text also makes it visible and enabled, whatever the XML flags said.
     */
    public void setRightTitle(String title) {
        rightTitle.setText(title);
        rightTitle.setVisibility(VISIBLE);
        rightTitle.setEnabled(true);
    }

    public String getRightTitle() {
        return rightTitle.getText().toString();
    }

    public TextView getRightTitleView() {
        return rightTitle;
    }

    public void setRightTextVisibility(boolean isVisibility) {
        if (null != rightTitle) {
            rightTitle.setVisibility(isVisibility ? VISIBLE : GONE);
        }
    }

    public void setRightImageVisibility(boolean isVisibility) {
        rightImage.setVisibility(isVisibility ? VISIBLE : GONE);
    }

    public void setRightImageRes(int resId) {
        rightImage.setImageResource(resId);
    }

    public void setLeftImageVisibility(boolean isVisibility) {
        leftImage.setVisibility(isVisibility ? VISIBLE : GONE);
    }

    public void setLeftImage(int resId) {
        leftImage.setImageResource(resId);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through ContextCompat;
     * setMiddleTitleColor works the same way.
     */
    public void setTitleBackgroundColor(int resId) {
        mRlRoot.setBackgroundColor(ContextCompat.getColor(mContext, resId));
    }

    /**
     * Returns the rl_root layout, which carries the background color.
     */
    public RelativeLayout getRlContent() {
        return mRlRoot;
    }

    public void setMiddleTitleColor(int color) {
        middleTitle.setTextColor(ContextCompat.getColor(mContext, color));
    }
}
