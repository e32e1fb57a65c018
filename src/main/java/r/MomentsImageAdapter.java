/*
 * Keeps the list of media chosen for a post, plus one shared placeholder bean that acts as the
 * "add" cell. Each mutator (setData, setOneData, addData, addUrlData, and the remove button) runs
 * checkAddEmpty. That call keeps the placeholder in the list only while the list is below
 * mMaxCount and no video bean (type 1) is present. Each mutator then reports getMediaCount to the
 * optional listener. getData and getUrls skip type -1 entries, so callers see only real media.
 * Every cell's height comes from the screen width.
 */
package r;

import android.view.View;
import android.widget.ImageView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleViewHolderAdapter;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.moments.bean.SelectMediaBean;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;

import i.CF;

import java.util.ArrayList;
import java.util.List;

public class MomentsImageAdapter extends BaseRecycleViewHolderAdapter<SelectMediaBean, MomentsImageAdapter.ImageHolder> {
    /**
     * Cell height in pixels is the screen width minus two 18dp gaps, split three ways. For
     * example, a 1080px screen at density 3 gives (1080 - 2*54) / 3 = 324.
     */
    private int mWidth;
    /**
     * Created once and reused for every contains and remove check, so the add cell is always this
     * same object.
     */
    private SelectMediaBean mSelectMediaBeanWaitAdd;
    private int mMaxCount;
    private OnMediaCountChangeListener mOnMediaCountChangeListener;

    public MomentsImageAdapter(int mMaxCount) {
        CF context = CF.getInstance();
        mWidth = (SystemUtil.getScreenWidth(context) -
                2 * DensityUtils.dp2px(context, 18)) / 3;
        mSelectMediaBeanWaitAdd = new SelectMediaBean();
        this.mMaxCount = mMaxCount;
        // The list starts with only the add cell, provided mMaxCount is above zero.
        checkAddEmpty();
    }

    @Override
    public void setData(List<SelectMediaBean> data) {
        // Clearing also drops the old placeholder; checkAddEmpty re-appends it after the new
        // items.
        mList.clear();
        mList.addAll(data);
        checkAddEmpty();
        notifyDataSetChanged();
        if (mOnMediaCountChangeListener != null) {
            mOnMediaCountChangeListener.onMediaCountChange(getMediaCount());
        }
    }

    public void setOneData(SelectMediaBean data) {
        mList.clear();
        mList.add(data);
        checkAddEmpty();
        notifyDataSetChanged();
        if (mOnMediaCountChangeListener != null) {
            mOnMediaCountChangeListener.onMediaCountChange(getMediaCount());
        }
    }

    /**
     * Each URL is wrapped in a new bean. The placeholder is taken out first so the new items land
     * before it, then put back at the end if room remains.
     */
    public void addUrlData(List<String> data) {
        checkRemoveWaitAdd();

        for (String url : data) {
            mList.add(new SelectMediaBean(url));
        }
        checkAddEmpty();
        notifyDataSetChanged();
        if (mOnMediaCountChangeListener != null) {
            mOnMediaCountChangeListener.onMediaCountChange(getMediaCount());
        }
    }

    private void checkRemoveWaitAdd() {
        mList.remove(mSelectMediaBeanWaitAdd);
    }

    // Append the "add" slot while below the limit and no video is selected
    private void checkAddEmpty() {
        // With mMaxCount 9, eight images get the add cell (8 < 9), while nine images or any video
        // bean do not. The contains check prevents a second copy when the cell is already present.
        if (mList.size() < mMaxCount
                && !containVideo()
                && !mList.contains(mSelectMediaBeanWaitAdd)) {
            mList.add(mSelectMediaBeanWaitAdd);
        }
    }

    @Override
    public void addData(List<SelectMediaBean> data) {

        checkRemoveWaitAdd();

        mList.remove(mSelectMediaBeanWaitAdd);
        // New items go after the existing media, and the add cell returns last via checkAddEmpty.
        mList.addAll(data);
        checkAddEmpty();
        notifyDataSetChanged();
        if (mOnMediaCountChangeListener != null) {
            mOnMediaCountChangeListener.onMediaCountChange(getMediaCount());
        }

    }

    public int getMediaCount() {
        // Counts real items only: three images plus the add cell give size 4 and return 3.
        return mList
                .size()
                - (mList.contains(mSelectMediaBeanWaitAdd) ? 1 : 0);
    }

    /**
     * Returns true when any bean has type 1; such a bean keeps checkAddEmpty from adding the add
     * cell.
     */
    public boolean containVideo() {
        for (SelectMediaBean bean : mList) {
            if (bean.type == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<SelectMediaBean> getData() {
        List<SelectMediaBean> beans = new ArrayList<>();
        for (SelectMediaBean bean : mList) {
            // Type -1 marks the add cell, so it is left out of the returned copy.
            if (bean.type != -1)
                beans.add(bean);
        }
        return beans;
    }

    public List<String> getUrls() {
        List<String> beans = new ArrayList<>();
        for (SelectMediaBean bean : mList) {
            if (bean.type != -1)
                beans.add(bean.thumbPath);
        }
        return beans;
    }

    @Override
    protected int getLayout() {
        return R.layout.item_moments_upload_pic;
    }

    @Override
    protected ImageHolder createViewHolder(View v) {
        return new ImageHolder(v);
    }

    @Override
    protected void bindViewHolder(int position, ImageHolder viewHolder, final SelectMediaBean selectMediaBean) {
        // The add cell shows the empty image and hides the picture frame. Real items show their
        // thumbnail, with a holder drawable while it loads.
        if (selectMediaBean.type == -1) {
            viewHolder.mIvEmpty.setVisibility(View.VISIBLE);
            viewHolder.mFytPic.setVisibility(View.GONE);
        } else {
            viewHolder.mIvEmpty.setVisibility(View.GONE);
            viewHolder.mFytPic.setVisibility(View.VISIBLE);
            ViewHelper.display(selectMediaBean.thumbPath, viewHolder.mIvPic,
                    R.drawable.iv_room_holder);
        }
        // The listener captures this bean rather than its position. After removal, checkAddEmpty
        // lets the add cell come back once the list falls below the limit or the last video is
        // gone, and the listener gets the new count.
        viewHolder.mIvRemove.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                removeData(selectMediaBean);
                checkAddEmpty();
                if (mOnMediaCountChangeListener != null) {
                    mOnMediaCountChangeListener.onMediaCountChange(getMediaCount());
                }
            }
        });
    }

    public void setOnMediaCountChangeListener(OnMediaCountChangeListener onMediaCountChangeListener) {
        mOnMediaCountChangeListener = onMediaCountChangeListener;
    }

    public class ImageHolder extends BaseViewHolder {
        private ImageView mIvPic;
        private ImageView mIvEmpty;
        private View mFytPic;
        private ImageView mIvRemove;

        ImageHolder(View itemView) {
            super(itemView);
            // Every cell takes the height computed in the adapter's constructor.
            itemView.getLayoutParams().height = mWidth;
            mIvPic = itemView
                    .findViewById(R.id.iv_pic);
            mIvEmpty = itemView.findViewById(R.id.iv_empty);
            mFytPic = itemView.findViewById(R.id.fyt_pic);
            mIvRemove = itemView.findViewById(R.id.iv_remove);
        }
    }

    public interface OnMediaCountChangeListener {
        void onMediaCountChange(int count);
    }

}
