/*
 * Binds egg shake detail rows into the same layout as the coin detail list: time, description and
 * amount. The amount's colour depends on its parsed numeric value, not on a sign character. The
 * holder applies the custom typeface to the amount once when it is created.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.grabdoll.bean.EggShakeDetailBean;

public class EggDetailListAdapter extends MBaseRecyclerAdapter<EggDetailListAdapter.EggDetailListHold, EggShakeDetailBean> {
    @Override
    public EggDetailListHold mOnCreateViewHolder(ViewGroup parent, int viewType) {
        return new EggDetailListHold(mInflater.inflate(R.layout.doll_coin_detail_item, parent, false));
    }

    @Override
    public void mOnBindViewHolder(EggDetailListHold holder, int position) {
        EggShakeDetailBean bean = getPositionData(position);
        // createTime is formatted by DateUtils.getCountryDateTime before display.
        holder.tv_time.setText(DateUtils.getCountryDateTime(bean.createTime));
        holder.tv_content.setText(bean.useDescribe);
        // The amount is parsed with NumberUtils.getDouble. Above zero, e.g. "5", it gets
        // color_3ECDAD. Zero or negative, e.g. "-3", it gets color_home_lipstick. The text itself
        // is shown unchanged.
        double money = NumberUtils.getDouble(bean.money);
        if (money > 0) {
            holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.color_3ECDAD));
        } else {
            holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.color_home_lipstick));
        }
        holder.tv_price.setText(bean.money);
    }

    class EggDetailListHold extends RecyclerView.ViewHolder {
        TextView tv_content;
        TextView tv_time;
        TextView tv_price;

        public EggDetailListHold(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_price = itemView.findViewById(R.id.tv_price);
            // The custom typeface is applied to the amount once per holder, not on every bind.
            ViewHelper.setTextTypefaceMianHuaTang(tv_price);
        }
    }
}
