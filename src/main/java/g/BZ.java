/*
 * Shows a list of images either as one fixed-size square or as a grid, and forwards taps to one
 * listener. Clicks from both adapters arrive on one shared PublishSubject, and the subscription
 * reports them with the position in the list currently shown and the RecyclerView holding it.
 * setImagesData picks the mode: one image uses the single list, four use a two-column grid, and
 * any other count of two or more uses three columns. An empty list hides the whole view.
 */
package g;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.ListUtils;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;

import java.util.List;

import rx.subjects.PublishSubject;

public class BZ extends FrameLayout {

    /**
     * Handed to both adapters so that either one can publish the tapped image to the single
     * subscription in init.
     */
    private final PublishSubject<ImageInfo> mSubject = PublishSubject.create();
    private RecyclerView mRcv;
    private RecyclerView mRcvOne;
    private ImageFrameAdapter mMomentsImageFrameLayoutAdapter;
    private SingleImageAdapter mMomentsImageFrameLayoutSingleAdapter;
    private List<ImageInfo> mImgDataList;
    private int mSizeSingle;
    private int mGridSize;
    private OnItemClickListener mOnItemClickListener;

    private GridLayoutManager mGridLayoutManagerTwo;
    private GridLayoutManager mGridLayoutManagerThree;
    private int mWidth;
    private RecyclerView.RecycledViewPool mPoolDispatchList;
    private RecyclerView.RecycledViewPool mPoolDispatchListSingle;

    public BZ(Context context) {
        this(context, null);
    }

    public BZ(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BZ(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources resources = context.getResources();
        // Read before init, because init sizes the single-image list and its adapter from this
        // value.
        mSizeSingle = resources.getDimensionPixelSize(R.dimen.weight_moments_grid_image_one_size);
        init(context);

    }

    /**
     * Lets several instances share recycled views; the grid list and the single list each get
     * their own pool argument.
     */
    public void setPoolDispatchList(RecyclerView.RecycledViewPool poolDispatchList, RecyclerView.RecycledViewPool poolDispatchListSingle) {
        mPoolDispatchList = poolDispatchList;
        mRcv.setRecycledViewPool(poolDispatchList);

        mPoolDispatchListSingle = poolDispatchListSingle;
        mRcvOne.setRecycledViewPool(poolDispatchListSingle);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.weight_moments_image, this);

        mRcv = (RecyclerView) view.findViewById(R.id.rcv);
        mRcvOne = (RecyclerView) view.findViewById(R.id.rcv_one);
        mRcv.setNestedScrollingEnabled(false);
        mRcvOne.setNestedScrollingEnabled(false);

        // Both grid managers are kept and swapped on mRcv in setImagesData, so mRcv has no layout
        // manager until data with two or more images arrives.
        mGridLayoutManagerTwo = new GridLayoutManager(context, 2);
        mGridLayoutManagerThree = new GridLayoutManager(context, 3);



        ViewGroup.LayoutParams layoutParams = mRcvOne.getLayoutParams();
        layoutParams.width = mSizeSingle;
        layoutParams.height = mSizeSingle;
        mMomentsImageFrameLayoutSingleAdapter = new SingleImageAdapter(mSizeSingle, mSubject);
        mRcvOne.setLayoutManager(new LinearLayoutManager(context));
        mRcvOne.setAdapter(mMomentsImageFrameLayoutSingleAdapter);


        // The grid width is the screen width minus 13.5dp on each side, split into thirds; for a
        // 1080 px screen where dp2px gives 27, the width is 1026 and each cell is 342.
        mWidth = SystemUtil.getScreenWidth(context) - DensityUtils.dp2px(13.5f) * 2;
        mGridSize = mWidth / 3;
        mMomentsImageFrameLayoutAdapter = new ImageFrameAdapter(mGridSize, mSubject);
        mRcv.setAdapter(mMomentsImageFrameLayoutAdapter);

        mSubject.subscribe(hc -> {
            if (mOnItemClickListener != null) {
                if(mRcvOne.getVisibility() == VISIBLE) {
                    // The position is looked up in whichever list is visible. ImageInfo does not override
                    // equals, so indexOf matches by identity and gives -1 for an object not in
                    // that list.
                    mOnItemClickListener.onItemClick(mMomentsImageFrameLayoutSingleAdapter.getData().indexOf(hc), mRcvOne, hc);
                } else {
                    mOnItemClickListener.onItemClick(mMomentsImageFrameLayoutAdapter.getData().indexOf(hc), mRcv, hc);
                }

            }
        });
    }

    public void setImagesData(List<ImageInfo> imgDataList){
        this.mImgDataList = imgDataList;
        if (ListUtils.isEmpty(imgDataList)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // One image always goes to the fixed-size single list.
            if (imgDataList.size() == 1) {
                mRcvOne.setVisibility(VISIBLE);
                mMomentsImageFrameLayoutSingleAdapter.setData(imgDataList);
                mRcv.setVisibility(GONE);
            } else {
                mRcvOne.setVisibility(GONE);
                mRcv.setVisibility(VISIBLE);
                // Exactly four images use two columns, giving a 2 x 2 layout, and 2, 3, 5 or more
                // images use three.
                if (imgDataList.size() != 4) {
                    mRcv.setLayoutManager(mGridLayoutManagerThree);
                } else {
                    mRcv.setLayoutManager(mGridLayoutManagerTwo);
                }
                mMomentsImageFrameLayoutAdapter.setData(imgDataList);
            }

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view, ImageInfo hc);
    }

    /**
     * Returns the grid whenever it is visible and the single list otherwise, including when the
     * whole view is hidden.
     */
    public RecyclerView getRcv(){
        return mRcv.getVisibility() == VISIBLE?mRcv:mRcvOne;
    }

}
