/*
 * Coin-pusher room list for the home screen. The constructor computes one square cell size from
 * the screen width. mOnBindViewHolder sets the top margin from currPosition and the item index,
 * then shows either an advert picture for type 1 or a room with its name, price, playing marker
 * and out-of-stock marker. Last, it shows a level logo for any item whose userLevel is above 0.
 * onViewRecycled clears the Glide load on the room image when a holder is reused.
 */
package com.ixritec.getdoll.modular.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomListEntity;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import i.CF;

/**
 * 首页推币机数据适配器
 */
public class HomePushCoinAdapter extends MBaseRecyclerAdapter<HomePushCoinAdapter.HomePushCoinHolder, RoomListEntity.DataBean> {
    private int mWidth, mHeight;
    /**
     * Stays -1 until setCurrPosition is called; only the value 0 changes the margins during
     * binding.
     */
    private int currPosition = -1;

    public HomePushCoinAdapter() {
        Context context = CF.getInstance();
        // 67dp is taken from the screen width and the rest is halved: on a 1080px screen at
        // density 3 that is (1080 - 201) / 2 = 439px, used for both width and height.
        mHeight = mWidth = (SystemUtil.getScreenWidth(context) - DensityUtils.dp2px(context, 67)) / 2;
    }

    public void setCurrPosition(int currPosition) {
        this.currPosition = currPosition;
    }

    @Override
    public HomePushCoinHolder mOnCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomePushCoinHolder(mInflater.inflate(R.layout.item_home_push_coin, parent, false));
    }

    @Override
    public void mOnBindViewHolder(HomePushCoinHolder holder, final int position) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.rl_root.getLayoutParams();
        // currPosition为0时前两项使用较小的上边距
        if (currPosition == 0 && (position == 0 || position == 1)) {
            marginLayoutParams.topMargin = DensityUtils.dp2px(14f);
        } else {
            marginLayoutParams.topMargin = DensityUtils.dp2px(18f);
        }
        // The room area gets the computed height on every bind, and the same size is passed to
        // both image loads below.
        holder.rl_room.getLayoutParams().height = mHeight;
        final RoomListEntity.DataBean data = getPositionData(position);
        // type为1时显示广告图
        if (data.type == 1) {
            holder.rl_room.setVisibility(View.GONE);
            holder.tv_name.setVisibility(View.GONE);
            holder.iv_room_ad.setVisibility(View.VISIBLE);
            ViewHelper.display(data.bannerPic, holder.iv_room_ad, R.drawable.iv_room_holder, mWidth, mHeight);
        } else {
            holder.rl_room.setVisibility(View.VISIBLE);
            holder.tv_name.setVisibility(View.VISIBLE);
            holder.iv_room_ad.setVisibility(View.GONE);
            ViewHelper.display(data.thumb, holder.iv_room, R.drawable.iv_room_holder, mWidth, mHeight);

            // 管理员或补币员在useType为1时显示CS/前缀
            if (UserUtils.isAdmin(mContext) || UserUtils.isDepot(mContext)) {
                String nameUse = "";
                if ("1".equals(data.useType)) {
                    nameUse = "CS/";
                }
                holder.tv_name.setText(nameUse + data.name);
            } else {
                holder.tv_name.setText(data.name);
            }

            //房间价格显示
            holder.stv_amount.setText(data.amount);

            // 头像列表
            JSONArray array = data.portraits;
            //正在被玩
            if ("1".equals(data.status) || (array != null && array.size() > 0)) {
                holder.viewPlayNormal.setVisibility(View.VISIBLE);
            } else {
                holder.viewPlayNormal.setVisibility(View.GONE);
            }
            //缺货
            if ("2".equals(data.status)) {
                holder.stv_no_goods.setVisibility(View.VISIBLE);
            } else {
                holder.stv_no_goods.setVisibility(View.GONE);
            }
        }
        // Runs for advert items too, so a type 1 item with userLevel above 0 also shows the logo;
        // a returned id of 0 hides it.
        if (data.userLevel > 0) {
            int id = UserUtils.getPushCoinRoomLogo(data.userLevel);
            if (id != 0) {
                Drawable drawable = ContextCompat.getDrawable(CF.getInstance(), id);// 获取图标
                float scale = 1f;
                int h = DensityUtils.dp2px(18f);
                // Keeps the icon's aspect ratio at a fixed 18dp height, and a scale of 1 leaves
                // the result unchanged. An icon of 120 by 40 intrinsic pixels at density 3 gets h
                // = 54 and w = 120 / 40 * 54 = 162.
                int w = (int) (((float) drawable.getIntrinsicWidth() / scale) / (float) drawable.getIntrinsicHeight() * h);
                ViewGroup.LayoutParams layoutParams = holder.mImgVip.getLayoutParams();
                layoutParams.width = w;
                layoutParams.height = h;
                holder.mImgVip.setVisibility(View.VISIBLE);
                holder.mImgVip.setImageResource(id);
            } else {
                holder.mImgVip.setVisibility(View.GONE);
            }
        } else {
            holder.mImgVip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing iv_room cancels any pending Glide load and releases its image when the row is
        // recycled; the instanceof check limits this to push-coin holders.
        if (holder instanceof HomePushCoinHolder) {
            HomePushCoinHolder myHolder = (HomePushCoinHolder) holder;
            if (myHolder.iv_room != null) {
                Glide.with(myHolder.iv_room.getContext()).clear(myHolder.iv_room);
            }
        }
    }

    /**
     * Caches the row's views once per inflation; mImgVip is the level logo that binding sizes.
     */
    class HomePushCoinHolder extends RecyclerView.ViewHolder {
        ImageView iv_room, iv_room_ad;
        View rl_room, stv_no_goods, rl_root, viewPlayNormal;
        TextView tv_name, stv_amount;
        //会员标识
        private ImageView mImgVip;

        public HomePushCoinHolder(View itemView) {
            super(itemView);
            iv_room = itemView.findViewById(R.id.iv_room);
            rl_room = itemView.findViewById(R.id.rl_room);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_room_ad = itemView.findViewById(R.id.iv_room_ad);
            stv_amount = itemView.findViewById(R.id.stv_amount);
            stv_no_goods = itemView.findViewById(R.id.stv_no_goods);
            viewPlayNormal = itemView.findViewById(R.id.view_play_user_normal);
            rl_root = itemView.findViewById(R.id.rl_root);
            mImgVip = itemView.findViewById(R.id.img_vip);
        }
    }
}
