/*
 * Builds a settings-style row from an inflated layout: left and right text, left, middle and right
 * images, four optional divider lines and an unread marker. The constructor reads the XML
 * attributes once, applies text, colors, sizes, images and visibility to the child views, then
 * recycles the attributes. After that, callers change the row only through the setters, which act
 * on the child views directly.
 */
package a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DensityUtils;

public class CommonInfoLayout extends FrameLayout {

    private ImageView mLeftImage;
    private ImageView mMiddleImage;
    private ImageView mLineTopShort;
    private ImageView mLineTopLong;
    private ImageView mLineBottomShort;
    private ImageView mLineBottomLong;
    private TextView mLeftText;
    private TextView mRightText;
    private ImageView mRightImage;
    private View mViewUnread;

    /**
     * These flags hold only the XML values read in init; the setters below change visibility
     * directly and never update them.
     */
    private boolean leftImageShow;
    private boolean middleImageShow;
    private boolean topLineShortShow;
    private boolean topLineLongShow;
    private boolean bottomLineShortShow;
    private boolean bottomLineLongShow;
    /**
     * Right margin in pixels, applied to each divider line that is shown; hidden lines keep their
     * layout margin.
     */
    private int lineRightMargin;

    public CommonInfoLayout(Context context) {
        super(context);
        init(context, null);
    }

    public CommonInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with a null root drops the inflated root's own XML layout params, so addView
        // gives it this FrameLayout's default params instead.
        View view = LayoutInflater.from(context).inflate(R.layout.common_info_layout, null);
        addView(view);
        mLineTopShort = view.findViewById(R.id.iv_line_top_short);
        mLineTopLong = view.findViewById(R.id.iv_line_top_long);
        mLineBottomShort = view.findViewById(R.id.iv_line_bottom_short);
        mLineBottomLong = view.findViewById(R.id.iv_line_bottom_long);
        mLeftImage = view.findViewById(R.id.img_left);
        mMiddleImage = view.findViewById(R.id.img_middle);
        mRightImage = view.findViewById(R.id.img_right);
        mLeftText = view.findViewById(R.id.tv_left);
        mRightText = view.findViewById(R.id.tv_right);
        mViewUnread = view.findViewById(R.id.iv_unread);

        // With attrs null, as from the one-argument constructor, no XML attributes are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonInfoLayout);
        topLineShortShow = ta.getBoolean(R.styleable.CommonInfoLayout_topLineShortShow, false);
        topLineLongShow = ta.getBoolean(R.styleable.CommonInfoLayout_topLineLongShow, false);
        bottomLineShortShow = ta.getBoolean(R.styleable.CommonInfoLayout_bottomLineShortShow, false);
        bottomLineLongShow = ta.getBoolean(R.styleable.CommonInfoLayout_bottomLineLongShow, false);
        // By default only the left image is shown; the middle image and all four lines start
        // hidden unless the XML says otherwise.
        leftImageShow = ta.getBoolean(R.styleable.CommonInfoLayout_leftImageVisibility, true);
        middleImageShow = ta.getBoolean(R.styleable.CommonInfoLayout_middleImageVisibility, false);
        lineRightMargin = ta.getDimensionPixelSize(R.styleable.CommonInfoLayout_lineRightMargin, 0);
        String leftText = ta.getString(R.styleable.CommonInfoLayout_leftText);
        String rightText = ta.getString(R.styleable.CommonInfoLayout_rightText);
        // Both sizes default to 15 sp converted to pixels, and getDimension also returns pixels
        // for values set in XML.
        float leftTextSize = ta.getDimension(R.styleable.CommonInfoLayout_leftTextSize, DensityUtils.sp2px(context, 15));
        float rightTextSize = ta.getDimension(R.styleable.CommonInfoLayout_rightTextSize, DensityUtils.sp2px(context, 15));
        int leftImage = ta.getResourceId(R.styleable.CommonInfoLayout_leftImage, 0);
        int middleImage = ta.getResourceId(R.styleable.CommonInfoLayout_middleImage, 0);
        int rightImage = ta.getResourceId(R.styleable.CommonInfoLayout_rightImage, 0);
        // A missing size attribute gives 0 px, so a middle image shown without middleImageWidth
        // and middleImageHeight lays out with no size.
        int middleImageHeight = ta.getDimensionPixelSize(R.styleable.CommonInfoLayout_middleImageHeight, 0);
        int middleImageWidth = ta.getDimensionPixelSize(R.styleable.CommonInfoLayout_middleImageWidth, 0);
        int leftTextColor = ta.getColor(R.styleable.CommonInfoLayout_leftTextColor, getResources().getColor(R.color.text_black));
        int rightTextColor = ta.getColor(R.styleable.CommonInfoLayout_rightTextColor, getResources().getColor(R.color.text_pink));
        mLeftText.setText(leftText);
        mRightText.setText(rightText);
        mLeftText.setTextColor(leftTextColor);
        mRightText.setTextColor(rightTextColor);
        // The sizes are already in pixels, so they are applied with COMPLEX_UNIT_PX; the plain
        // setTextSize(float) would treat them as sp and scale them a second time.
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        mLeftImage.setImageResource(leftImage);
        mRightImage.setImageResource(rightImage);
        mMiddleImage.setImageResource(middleImage);
        // Both dimensions replace whatever size the inflated layout gave the middle image.
        ViewGroup.LayoutParams lp = mMiddleImage.getLayoutParams();
        lp.height = middleImageHeight;
        lp.width = middleImageWidth;
        mMiddleImage.setLayoutParams(lp);

        if (leftImageShow) {
            mLeftImage.setVisibility(VISIBLE);
        } else {
            mLeftImage.setVisibility(GONE);
        }
        if (middleImageShow) {
            mMiddleImage.setVisibility(VISIBLE);
        } else {
            mMiddleImage.setVisibility(GONE);
        }
        if (topLineShortShow) {
            mLineTopShort.setVisibility(VISIBLE);
            // Each line's parent in common_info_layout must be a RelativeLayout, or this cast
            // throws ClassCastException. The margin is changed before the first layout pass, so
            // that pass picks it up.
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mLineTopShort.getLayoutParams();
            p.rightMargin = lineRightMargin;
        } else {
            mLineTopShort.setVisibility(GONE);
        }
        if (topLineLongShow) {
            mLineTopLong.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mLineTopLong.getLayoutParams();
            p.rightMargin = lineRightMargin;
        } else {
            mLineTopLong.setVisibility(GONE);
        }
        if (bottomLineShortShow) {
            mLineBottomShort.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mLineBottomShort.getLayoutParams();
            p.rightMargin = lineRightMargin;
        } else {
            mLineBottomShort.setVisibility(GONE);
        }
        if (bottomLineLongShow) {
            mLineBottomLong.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mLineBottomLong.getLayoutParams();
            p.rightMargin = lineRightMargin;
        } else {
            mLineBottomLong.setVisibility(GONE);
        }

        // Recycled only after every attribute has been read; the TypedArray must not be used after
        // this.
        ta.recycle();
    }

    public void setRightText(String rightText) {
        mRightText.setText(rightText);
    }

    public void setRightTextColor(int color) {
        mRightText.setTextColor(color);
    }

    /**
     * Color.parseColor accepts strings such as "#FF4081" and throws IllegalArgumentException for
     * anything it cannot parse.
     */
    public void setRightTextColor(String color) {
        mRightText.setTextColor(Color.parseColor(color));
    }

    public void setMiddleImageShow(boolean visibility) {

        mMiddleImage.setVisibility(visibility ? VISIBLE : GONE);

    }

    /**
     * The right image has no styled visibility attribute, so this is the only way to change its
     * visibility.
     */
    public void setRightImageShow(boolean visibility){
        mRightImage.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setBottomLineShortShow(boolean visibility){
        mLineBottomShort.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * Returns the live child view, so callers can load an image into it or change its params
     * directly.
     */
    public ImageView getMiddleImage() {
        return mMiddleImage;
    }

    /**
     * init never touches the unread marker, so it keeps the visibility set in common_info_layout
     * until this is called.
     */
    public void setShowUnread(boolean unread) {
        mViewUnread.setVisibility(unread ? VISIBLE : GONE);
    }

}
