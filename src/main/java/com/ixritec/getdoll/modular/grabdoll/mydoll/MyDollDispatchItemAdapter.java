/*
 * Binds one grab record inside a dispatch group, showing its trimmed name, a thumbnail loaded at a
 * fixed 52dp square, and the creation time unless the time is 0.
 */
package com.ixritec.getdoll.modular.grabdoll.mydoll;

import a.RoundImageView;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleViewHolderAdapter;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.grabdoll.entity.MyDollListEntity;

public class MyDollDispatchItemAdapter extends BaseRecycleViewHolderAdapter<MyDollListEntity.DataBean.GrabRecordModelListBean, MyDollDispatchItemAdapter.ViewHolder> {

    /**
     * Square target size handed to `ViewHelper.display` for every thumbnail.
     */
    private int mImageWidth = DensityUtils.dp2px(52.0f);
    private int mImgHeight = mImageWidth;

    @Override
    protected int getLayout() {
        return R.layout.item_mydoll_adapter_item;
    }

    @Override
    protected ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void bindViewHolder(int position, ViewHolder holder, MyDollListEntity.DataBean.GrabRecordModelListBean bean) {
        String name = bean.goodsName;
        // Null or empty names pass through untouched; other names lose leading and trailing
        // whitespace.
        name = TextUtils.isEmpty(name) ? name : name.trim();
        holder.mTvName.setText(name);
        ViewHelper.display(bean.thumb, holder.mIvDollThumb, R.drawable.iv_room_holder, mImageWidth, mImgHeight);
        // The thumbnail address is stored on the image view under the `iv_doll_picture` key.
        holder.mIvDollThumb.setTag(R.id.iv_doll_picture, bean.thumb);
        holder.mTvTime.setVisibility(View.VISIBLE);
        // A `createTime` of 0 hides the time view, although its text is still set.
        holder.mTvTime.setVisibility(bean.createTime == 0 ? View.GONE : View.VISIBLE);
        holder.mTvTime.setText(DateUtils.getCountryDateTime(bean.createTime));
    }

    public class ViewHolder extends BaseViewHolder {

        RoundImageView mIvDollThumb;
        TextView mTvName, mTvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_doll_name);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mIvDollThumb = itemView.findViewById(R.id.iv_doll_picture);
        }
    }
}
