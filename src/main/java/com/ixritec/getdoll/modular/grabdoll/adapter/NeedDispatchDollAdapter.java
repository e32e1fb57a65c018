/*
 * Shows a row of doll thumbnails awaiting dispatch, with each item reading only its bean's thumb
 * URL into a single image view. Layout inflation and the item list come from
 * BaseRecycleViewHolderAdapter through getLayout, createViewHolder and bindViewHolder.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import android.view.View;
import android.widget.ImageView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleViewHolderAdapter;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.grabdoll.entity.MyDollListEntity;

public class NeedDispatchDollAdapter extends BaseRecycleViewHolderAdapter<MyDollListEntity.DataBean.GrabRecordModelListBean, NeedDispatchDollAdapter.ViewHolder> {

    @Override
    protected int getLayout() {
        return R.layout.need_dispatch_doll_item;
    }

    @Override
    protected ViewHolder createViewHolder(View itemV) {
        return new ViewHolder(itemV);
    }

    @Override
    protected void bindViewHolder(int position, ViewHolder h, MyDollListEntity.DataBean.GrabRecordModelListBean o) {

        // Loads the thumbnail with the placeholder image and the extra argument 6.
        ViewHelper.display(o.thumb, h.mIvDollImg, R.drawable.iv_room_holder, 6);
    }

    public class ViewHolder extends BaseViewHolder {
        ImageView mIvDollImg;

        public ViewHolder(View itemV) {
            super(itemV);
            mIvDollImg = itemV.findViewById(R.id.iv_doll_image);
        }
    }


}
