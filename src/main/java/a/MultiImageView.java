/*
 * Shows up to mMaxCount images from a list as a row of overlapping round-bordered views, shifted
 * by a fixed left margin each. setMultiData copies the list and rebuilds every child view, placing
 * the first item on top. The size, margin and max-count setters only store values, so they apply
 * from the next setMultiData call.
 */
package a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class MultiImageView<T> extends RelativeLayout {

    //最多显示的图片个数
    private int mMaxCount = 3;
    private Context mContext;

    /**
     * Owned copy of the caller's list; it is refilled only by a non-empty setMultiData call.
     */
    private List<T> mDataList = new ArrayList<>();

    // 相邻图片的左边距(px)
    private int mLeftMargin;
    //图片的大小(px)
    private int mImgSize;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 用于初始化属性
     */
    private void init(Context context) {
        mContext = context;
        mLeftMargin = DensityUtils.dp2px(mContext, 23);
        mImgSize = DensityUtils.dp2px(mContext, 26);
    }

    /**
     * 更新显示ui
     */
    private synchronized void updateViews( ) {
        // Clears every child first, so each call rebuilds from scratch instead of reusing views.
        removeAllViews();
        if (!mDataList.isEmpty()) {
            int imageSize = mDataList.size();
            // Caps the shown count: five items with the default max of 3 shows the first three.
            imageSize = (imageSize < mMaxCount) ? mDataList.size() : mMaxCount;
            addImageViews(imageSize, mDataList);
        }
    }

    // 倒序添加，使前面的图片叠在上层
    private void addImageViews(int imageSize, List<T> dataList) {
        // Adding from the last item back to the first leaves item 0 added last, so it draws over
        // the others.
        for (int i = imageSize; i >= 1; i--) {
            F imageView = new F(getContext());
            LayoutParams layoutParams = new LayoutParams(mImgSize, mImgSize);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // Item i-1 is shifted (i-1) margins right: with 23 dp margins the third item sits 46
            // dp in.
            layoutParams.leftMargin = mLeftMargin * (i - 1);
            imageView.setLayoutParams(layoutParams);
            imageView.setBorderWidth(DensityUtils.dp2px(mContext, 2));
            imageView.setBorderColor(0xFFFFFFFF);
            ViewHelper.display(dataList.get(i - 1), imageView,
                    R.drawable.iv_lable_holder);
            addView(imageView);
        }
    }

    /**
     * 设置显示图片尺寸
     *
     * @param size dp
     */
    public void setImageSize(int size) {
        // Stores the size only; existing views keep their old size until the next setMultiData.
        this.mImgSize = DensityUtils.dp2px(mContext, size);
    }


    /**
     * 相邻图片的左边距
     *
     * @param marginLeft dp
     */
    public void setLeftMargin(int marginLeft) {
        this.mLeftMargin = DensityUtils.dp2px(mContext, marginLeft);
    }

    /**
     * 设置最大显示图片的个数
     */
    public void setMaxCount(int maxCount) {
        this.mMaxCount = maxCount;
    }


    /**
     * 设置显示的数据
     */
    public void setMultiData(List<T> dataList) {
        // A null or empty list keeps the previous data, and the views are still rebuilt from it.
        if (dataList != null && !dataList.isEmpty()) {
            mDataList.clear();
            mDataList.addAll(dataList);
        }
        updateViews();
    }

}
