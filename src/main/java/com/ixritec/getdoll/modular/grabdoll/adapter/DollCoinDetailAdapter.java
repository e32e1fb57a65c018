/*
 * Binds coin history rows showing a formatted time, a description and an amount string, through
 * holders made by createViewHolder. The amount's colour comes from its leading sign. Each holder
 * saves the layout's own text colours when it is created, so a recycled row showing an unsigned
 * amount can be set back to them.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleViewHolderAdapter;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.grabdoll.entity.DollCoinDetailListEntity;

public class DollCoinDetailAdapter extends BaseRecycleViewHolderAdapter<DollCoinDetailListEntity.DataBean, DollCoinDetailAdapter.ViewHolder> {

    @Override
    protected int getLayout() {
        return R.layout.doll_coin_detail_item;
    }

    @Override
    protected ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void bindViewHolder(int position, ViewHolder holder, DollCoinDetailListEntity.DataBean item) {
        // createTime is formatted by DateUtils.getCountryDateTime before display.
        holder.mTvTime.setText(DateUtils.getCountryDateTime(item.createTime));
        holder.mTvContent.setText(item.useDescribe);
        holder.mTvState.setText(item.money);
        // The colour is chosen by the sign prefix. A value with neither sign gets the layout's
        // default colour. A null money fails here, even though setText above accepts it.
        if (item.money.startsWith("+")) {
            holder.mTvState.setTextColor(Color.parseColor("#3ECDAD"));
        } else if (item.money.startsWith("-")) {
            holder.mTvState.setTextColor(Color.parseColor("#FF6767"));
        } else {
            holder.mTvState.setTextColor(holder.mDefaultStateColors);
        }
    }

    class ViewHolder extends BaseRecycleViewHolderAdapter.BaseViewHolder {

        TextView mTvState;

        /**
         * Read in the constructor, before any bind has changed the colour, so it holds the colours
         * defined by the layout.
         */
        ColorStateList mDefaultStateColors;

        TextView mTvContent;

        TextView mTvTime;

        public ViewHolder(View item) {
            super(item);
            mTvState = item.findViewById(R.id.tv_price);
            mDefaultStateColors = mTvState.getTextColors();
            mTvContent = item.findViewById(R.id.tv_content);
            mTvTime = item.findViewById(R.id.tv_time);
            // The custom typeface is applied once per holder, not on every bind.
            ViewHelper.setTextTypefaceMianHuaTang(mTvState);
        }
    }
}
