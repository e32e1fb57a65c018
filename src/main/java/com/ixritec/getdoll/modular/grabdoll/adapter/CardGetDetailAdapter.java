/*
 * Shows one row per day, labelled with its day number, the same coin amount on every row, and a
 * state text. The row's status picks the state text, and one colour is applied to all three views.
 * The holder looks its three TextViews up once, and mOnBindViewHolder reads the status of the item
 * at that position through getPositionData.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.user.bean.CommSimpleBean;

public class CardGetDetailAdapter extends MBaseRecyclerAdapter<CardGetDetailAdapter.CardGetDetailHolder, CommSimpleBean> {
    /**
     * Values compared with CommSimpleBean.status in mOnBindViewHolder. 1, -1 and 0 each select
     * their own colour resource and state string.
     */
    private static final int STATE_GET = 1;
    private static final int STATE_PASS = -1;
    private static final int STATE_NOT_GET = 0;
    /**
     * Shown unchanged on every row. It is set only through the constructor.
     */
    private int dayCoin;

    public CardGetDetailAdapter(int dayCoin) {
        this.dayCoin = dayCoin;
    }

    @Override
    public CardGetDetailHolder mOnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardGetDetailHolder(mInflater.inflate(R.layout.item_card_detail, parent, false));
    }

    @Override
    public void mOnBindViewHolder(CardGetDetailHolder holder, int position) {
        int status = getPositionData(position).status;
        // Positions are zero-based, so position 0 gets day number 1 and position 4 gets day number
        // 5.
        holder.tv_name.setText(mContext.getString(R.string.recharge_card_day_num, position + 1));
        // dayCoin + "" turns the int into a String for the format argument, e.g. 20 becomes "20".
        holder.tv_coin.setText(mContext.getString(R.string.user_doll_balance_coin, dayCoin + ""));
        // The three branches cover only 1, -1 and 0. For any other status no colour or state text
        // is set in this bind, so the views keep the values they already had.
        if (status == STATE_GET) {
            holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_3ECDAD));
            holder.tv_coin.setTextColor(ContextCompat.getColor(mContext, R.color.color_3ECDAD));
            holder.tv_state.setTextColor(ContextCompat.getColor(mContext, R.color.color_3ECDAD));
            holder.tv_state.setText(mContext.getString(R.string.recharge_card_state_get));
        } else if (status == STATE_PASS) {
            holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF6767));
            holder.tv_coin.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF6767));
            holder.tv_state.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF6767));
            holder.tv_state.setText(mContext.getString(R.string.recharge_card_state_pass));
        } else if (status == STATE_NOT_GET) {
            holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.text_888));
            holder.tv_coin.setTextColor(ContextCompat.getColor(mContext, R.color.text_888));
            holder.tv_state.setTextColor(ContextCompat.getColor(mContext, R.color.text_888));
            holder.tv_state.setText(mContext.getString(R.string.recharge_card_state_not_get));
        }
    }

    /**
     * Looks up the three TextViews once per inflated row, so binding needs no further findViewById
     * calls.
     */
    class CardGetDetailHolder extends RecyclerView.ViewHolder {

        TextView tv_name;

        TextView tv_coin;

        TextView tv_state;

        public CardGetDetailHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_coin = itemView.findViewById(R.id.tv_coin);
            tv_state = itemView.findViewById(R.id.tv_state);
        }
    }
}
