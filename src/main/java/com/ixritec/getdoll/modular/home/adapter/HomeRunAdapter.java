/*
 * Binds a list of HomeRunItemBean rows into item_home_run views for a RecyclerView, using the
 * inflater, context and position lookup inherited from MBaseRecyclerAdapter. Each bind picks one
 * of three layouts from the row's type: type 1 shows only a full image, TYPE_ROOM_DEVIL and
 * TYPE_ROOM_MAGIC_BALL show the coin price block, and any other type shows the room price block.
 * Game rows also show a player strip with a count text and up to four avatars. Because holders are
 * reused, each branch sets the visibility of the views it relies on rather than trusting the
 * previous bind.
 */
package com.ixritec.getdoll.modular.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.home.entity.HomeRunItemBean;

import java.util.List;

/**
 * 奔跑商品
 */

public class HomeRunAdapter extends MBaseRecyclerAdapter<HomeRunAdapter.HomeRunHolder, HomeRunItemBean> {

    @Override
    public HomeRunHolder mOnCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView, not the inflater, adds the row to its parent.
        return new HomeRunHolder(mInflater.inflate(R.layout.item_home_run, parent, false));
    }

    @Override
    public void mOnBindViewHolder(HomeRunHolder holder, int position) {
        HomeRunItemBean homeRun = getPositionData(position);
        // Type 1 rows hide the whole game block and show only the thumb as a banner-style image;
        // no other field of the row is read.
        if (homeRun.type==1) {
            //活动
            holder.rl_root.setVisibility(View.GONE);
            holder.iv_activity.setVisibility(View.VISIBLE);
            ViewHelper.display(homeRun.thumb,holder.iv_activity, R.drawable.iv_banner_holder);
        }else {
            // Both special room types show the coin block and all other game types the ordinary
            // price block; minAmount fills whichever text view is visible, so a row never shows
            // two prices.
            if (homeRun.type==HomeRunItemBean.TYPE_ROOM_DEVIL
                    ||homeRun.type==HomeRunItemBean.TYPE_ROOM_MAGIC_BALL){
                //小恶魔/超能泡泡币
                holder.rl_room_coin.setVisibility(View.GONE);
                holder.rl_devil_coin.setVisibility(View.VISIBLE);
                holder.stv_coin_amount.setText(homeRun.minAmount);
            }else {
                holder.rl_room_coin.setVisibility(View.VISIBLE);
                holder.rl_devil_coin.setVisibility(View.GONE);
                holder.stv_amount.setText(homeRun.minAmount);
            }
            holder.rl_root.setVisibility(View.VISIBLE);
            holder.iv_activity.setVisibility(View.GONE);
            //游戏商品
            holder.stv_name.setText(homeRun.roomName);
            ViewHelper.display(homeRun.thumb,holder.iv_icon, R.drawable.iv_banner_holder);
            // No count model, or a count of zero or below, hides the player strip; the avatar
            // slots are only reset when the strip is shown.
            if (homeRun.roomUserCountModel == null || homeRun.roomUserCountModel.count <= 0) {
                holder.rl_playing.setVisibility(View.GONE);
            } else {
                // All four avatar slots are cleared first so a reused holder does not keep faces
                // from an earlier row.
                holder.iv_user1.setVisibility(View.GONE);
                holder.iv_user2.setVisibility(View.GONE);
                holder.iv_user3.setVisibility(View.GONE);
                holder.iv_user4.setVisibility(View.GONE);
                holder.rl_playing.setVisibility(View.VISIBLE);
                if (homeRun.type==HomeRunItemBean.TYPE_ROOM_MAGIC_BALL){
                    holder.stv_play_count.setText(mContext.getString(R.string.room_magic_ball_playing));
                }else {
                    // The count is passed as a format argument to the string resource, so a count
                    // of 5 fills its placeholder with 5; magic ball rooms use a fixed text
                    // instead.
                    holder.stv_play_count.setText(mContext.getString(R.string.room_type_run_play_user_input, homeRun.roomUserCountModel.count));
                }
                List<String> portraitStrs = homeRun.roomUserCountModel.portrait;
                if (portraitStrs != null && portraitStrs.size() > 0) {
                    // Each slot is checked on its own: with portraits ["a", "", "c"] slots 1 and 3
                    // show and slot 2 stays hidden, and the size checks keep shorter lists from
                    // being read past their end.
                    if (!StringUtil.isEmpty(portraitStrs.get(0))) {
                        holder.iv_user1.setVisibility(View.VISIBLE);
                        ViewHelper.display(portraitStrs.get(0), holder.iv_user1, R.drawable.iv_logo_yiyuan);
                    }
                    if (portraitStrs.size()>1 && !StringUtil.isEmpty(portraitStrs.get(1))) {
                        holder.iv_user2.setVisibility(View.VISIBLE);
                        ViewHelper.display(portraitStrs.get(1), holder.iv_user2, R.drawable.iv_logo_yiyuan);
                    }
                    if (portraitStrs.size()>2 && !StringUtil.isEmpty(portraitStrs.get(2))) {
                        holder.iv_user3.setVisibility(View.VISIBLE);
                        ViewHelper.display(portraitStrs.get(2), holder.iv_user3, R.drawable.iv_logo_yiyuan);
                    }
                    // The fourth avatar is shown only for TYPE_ROOM_DEVIL rows; other types show
                    // at most three.
                    if (portraitStrs.size()>3 && !StringUtil.isEmpty(portraitStrs.get(3)) && homeRun.type==HomeRunItemBean.TYPE_ROOM_DEVIL) {
                        holder.iv_user4.setVisibility(View.VISIBLE);
                        ViewHelper.display(portraitStrs.get(3), holder.iv_user4, R.drawable.iv_logo_yiyuan);
                    }
                }
            }
        }
    }

    /**
     * Looks up each child view once per inflated row so binds only set values.
     */
    class HomeRunHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon,iv_user1,iv_user2,iv_user3,iv_user4;
        TextView stv_name,stv_play_count,stv_amount,stv_coin_amount;
        View rl_playing,rl_devil_coin,rl_root,rl_room_coin;
        ImageView iv_activity;

        public HomeRunHolder(View itemView) {
            super(itemView);
            iv_icon=itemView.findViewById(R.id.iv_icon);
            rl_playing=itemView.findViewById(R.id.rl_playing);
            stv_name=itemView.findViewById(R.id.stv_name);
            stv_play_count=itemView.findViewById(R.id.stv_play_count);
            iv_user1=itemView.findViewById(R.id.iv_user1);
            iv_user2=itemView.findViewById(R.id.iv_user2);
            iv_user3=itemView.findViewById(R.id.iv_user3);
            iv_user4=itemView.findViewById(R.id.iv_user4);
            stv_amount=itemView.findViewById(R.id.stv_amount);
            iv_activity=itemView.findViewById(R.id.iv_activity);
            rl_root=itemView.findViewById(R.id.rl_root);
            rl_room_coin=itemView.findViewById(R.id.rl_room_coin);
            rl_devil_coin=itemView.findViewById(R.id.rl_devil_coin);
            stv_coin_amount=itemView.findViewById(R.id.stv_coin_amount);
        }
    }
}
