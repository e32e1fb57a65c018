/*
 * Shows gift thumbnails in square cells, four to a row, and lets the user pick one by tapping. The
 * selection lives in each model's isChecked flag inside mList, so it survives rebinding. A tap on
 * an unchecked cell clears the first checked item, marks the tapped one and tells the optional
 * onCheckedChangeListener. getCheckedItem reads the choice back by scanning the same list.
 */
package com.ixritec.getdoll.modular.user.personlinfo.gift;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleViewHolderAdapter;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.grabdoll.entity.MyDollListEntity;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;

import i.CF;

public class GiveGiftAdapter extends BaseRecycleViewHolderAdapter<MyDollListEntity.DataBean.GrabRecordModelListBean, GiveGiftAdapter.ViewHolder> {

    /**
     * Side length in pixels of every square cell, computed once in the constructor.
     */
    private int mSize;

    private onCheckedChangeListener mOnCheckedChangeListener;

    public GiveGiftAdapter() {
        // 屏幕宽度减去60dp后按每行4个计算
        CF instance = CF.getInstance();
        // Example: on a 1080 px screen at density 3, 60 dp is 180 px, so each cell is (1080 - 180)
        // / 4 = 225 px.
        mSize = (SystemUtil.getScreenWidth(instance) - DensityUtils.dp2px(instance, 60)) / 4;
    }

    public void setOnCheckedChangeListener(onCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    protected int getLayout() {
        return R.layout.item_give_gift;
    }

    @Override
    protected GiveGiftAdapter.ViewHolder createViewHolder(View view) {
        return new ViewHolder(view, mSize);
    }

    @Override
    protected void bindViewHolder(final int position, GiveGiftAdapter.ViewHolder holder, final MyDollListEntity.DataBean.GrabRecordModelListBean model) {
        ViewHelper.display(model.thumb, holder.mImgGift, R.drawable.iv_room_holder, DensityUtils.dp2px(mApplication, 4));
        holder.mViewSelect.setSelected(model.isChecked);
        holder.mImgGift.setOnClickListener(v -> {
            if (!model.isChecked) {
                // Finds the first item already checked so it can be cleared; -1 means none is
                // checked.
                int checked = -1;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isChecked) {
                        checked = i;
                        break;
                    }
                }
                model.isChecked = true;
                holder.mViewSelect.setSelected(true);
                if (checked != -1) {
                    mList.get(checked).isChecked = false;
                    // Only the old row is rebound here, because the tapped row's selector was
                    // already updated directly above.
                    notifyItemChanged(checked);
                }
            } else {
                // Tapping the checked item clears it and leaves nothing selected.
                model.isChecked = false;
                holder.mViewSelect.setSelected(false);
            }
            // The listener gets the tapped model in both cases, so read its isChecked to tell a
            // selection from a deselection.
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(model);
            }
        });
    }

    /**
     * Returns the first checked model, or null when nothing is checked or the list is empty.
     */
    public MyDollListEntity.DataBean.GrabRecordModelListBean getCheckedItem() {
        MyDollListEntity.DataBean.GrabRecordModelListBean model = null;
        for (MyDollListEntity.DataBean.GrabRecordModelListBean modelListBean : mList) {
            if (modelListBean.isChecked) {
                model = modelListBean;
                break;
            }
        }
        return model;
    }

    public interface onCheckedChangeListener {
        void onCheckedChanged(MyDollListEntity.DataBean.GrabRecordModelListBean model);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImgGift;
        View mViewSelect;

        public ViewHolder(View view, int width) {
            super(view);
            mImgGift = view.findViewById(R.id.img_gift);
            mViewSelect = view.findViewById(R.id.img_selected);
            // The existing layout params get the same width and height, which makes each thumbnail
            // square.
            ViewGroup.LayoutParams layoutParams = mImgGift.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
        }
    }
}
