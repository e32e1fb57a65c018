/*
 * Lists the user's grabbed dolls as selectable rows showing name, thumbnail, grab time and any
 * extended-keep days. Selection lives in each bean's isChecked flag: multiCheck toggles one row,
 * setSelectedAll sets every row, and getSelectList collects the checked beans, with each change
 * followed by a notify so the check icon is rebound from the flag. Items and rows come from
 * BaseRecycleViewHolderAdapter through getLayout, createViewHolder and bindViewHolder.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import a.RoundImageView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleViewHolderAdapter;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.grabdoll.entity.MyDollListEntity;

import i.CF;

import java.util.ArrayList;
import java.util.List;

public class MyDollAdapter extends BaseRecycleViewHolderAdapter<MyDollListEntity.DataBean.GrabRecordModelListBean, RecyclerView.ViewHolder> {

    private int mImageWidth;
    private int mImgHeight;
    private OnSelectChangeListener mOnSelectChangeListener;

    public MyDollAdapter() {
        CF.getInstance();
        // Thumbnails are requested at a fixed 52dp square, passed to every image load.
        mImageWidth = DensityUtils.dp2px(52.0F);
        mImgHeight = mImageWidth;
    }

    @Override
    protected int getLayout() {
        return R.layout.item_mydoll_adapter;
    }

    @Override
    protected ViewHolder createViewHolder(View itemV) {
        return new ViewHolder(itemV);
    }

    @Override
    protected void bindViewHolder(int position, RecyclerView.ViewHolder h, MyDollListEntity.DataBean.GrabRecordModelListBean o) {
        if (h instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) h;

            holder.mTvName.setText(o.goodsName);
            holder.mIvCheck.setSelected(o.isChecked);

            ViewHelper.display(o.thumb, holder.mIvDollThumb, R.drawable.iv_room_holder, mImageWidth, mImgHeight);
            // Stores the thumbnail URL on the image view under its own id.
            holder.mIvDollThumb.setTag(R.id.iv_doll_picture, o.thumb);
            holder.mTvTime.setVisibility(View.VISIBLE);
            // A createTime of 0 hides the time row; any other value is formatted and shown.
            holder.mTvTime.setVisibility(o.createTime == 0 ? View.GONE : View.VISIBLE);
            holder.mTvTime.setText(DateUtils.getCountryDateTime(o.createTime));
            // 查看是否延长期限
            if (o.day > 0) {
                holder.mTvDelayTime.setVisibility(View.VISIBLE);
                holder.mTvDelayTime.setText(CF.getInstance().getString(R.string.doll_delay_time_num, o.day));
            } else {
                holder.mTvDelayTime.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Toggles only the bean at the given index and refreshes that row; an index outside the list
     * changes nothing.
     */
    public void multiCheck(int position) {

        for (int i = 0; i < mList.size(); i++) {
            MyDollListEntity.DataBean.GrabRecordModelListBean bean = mList.get(i);
            if (position == i) {
                bean.isChecked= !bean.isChecked;
                notifyItemChanged(position);
                return;
            }

        }


    }

    /**
     * Returns a new list of the checked beans in list order, empty when nothing is checked.
     */
    public List<MyDollListEntity.DataBean.GrabRecordModelListBean> getSelectList() {
        List<MyDollListEntity.DataBean.GrabRecordModelListBean> list = new ArrayList<>();

        for (MyDollListEntity.DataBean.GrabRecordModelListBean bean : mList) {
            if (bean.isChecked) {
                list.add(bean);
            }
        }

        return list;

    }

    /**
     * Sets every bean to the given flag and redraws all rows, so true selects all and false clears
     * all.
     */
    public void setSelectedAll(boolean isAll) {

        List<MyDollListEntity.DataBean.GrabRecordModelListBean> selectList = new ArrayList<>();
        for (MyDollListEntity.DataBean.GrabRecordModelListBean bean : mList) {
            bean.isChecked = isAll;
        }

        notifyDataSetChanged();
    }


    /**
     * Looks up the row views once; the check icon is an ImageView driven by its selected state.
     */
    public class ViewHolder extends BaseViewHolder {
        TextView mTvName;
        TextView mTvTime;
        TextView mTvDelayTime;
        ImageView mIvCheck;
        RoundImageView mIvDollThumb;

        public ViewHolder(View itemV) {
            super(itemV);
            mTvName = (TextView) itemV.findViewById(R.id.tv_doll_name);
            mTvTime = (TextView) itemV.findViewById(R.id.tv_time);
            mTvDelayTime = (TextView) itemV.findViewById(R.id.tv_delay_time);
            mIvCheck = itemV.findViewById(R.id.iv_check);
            mIvDollThumb = itemV.findViewById(R.id.iv_doll_picture);

        }
    }


    /**
     * Callback type for selection changes, stored through setOnSelectChangeListener.
     */
    public interface OnSelectChangeListener {
        public void onSelectChange(int position, MyDollListEntity.DataBean.GrabRecordModelListBean dataBean);
    }


    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        mOnSelectChangeListener = onSelectChangeListener;
    }
}
