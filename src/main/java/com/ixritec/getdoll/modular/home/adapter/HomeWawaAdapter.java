/*
 * Binds RoomListEntity.DataBean rows into square tiles of a two-column RecyclerView grid. The
 * constructor computes one tile size from the screen width, and each bind applies it to the room
 * area and passes it to image loading. A row of type 1 shows only a banner picture; other rows
 * show the room image, name, price and status markers. When a holder is recycled, its pending room
 * image load is cleared through Glide.
 */
package com.ixritec.getdoll.modular.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
 * 首页娃娃
 */
public class HomeWawaAdapter extends MBaseRecyclerAdapter<HomeWawaAdapter.HomeWawaHolder, RoomListEntity.DataBean> {

    /**
     * 抓取保护
     */
    public static final int TYPE_GRASP_PROTECT = 1;
    /**
     * 新用户保护金额区间
     */
    public static final int AMOUNT_NEW_USER_PROTECT_MIN = 10;
    public static final int AMOUNT_NEW_USER_PROTECT_MAX = 19;

    private int mWidth;
    private int mHeight;
    private int userDollPress = -1;

    /**
     * Subtracts 67dp from the screen width and halves the rest with integer division; a 1080px
     * screen at density 3 gives 1080 - 201 = 879, so each tile is 439px wide and 439px tall.
     */
    public HomeWawaAdapter() {
        CF mContext = CF.getInstance();
        int actureScreenWidth = SystemUtil.getScreenWidth(mContext);
        int dp67 = DensityUtils.dp2px(mContext, 67);
        int trueWidthPx = actureScreenWidth - dp67;
        mWidth = trueWidthPx / 2;
        //宽高一样
        mHeight = mWidth;
    }

    @Override
    public HomeWawaHolder mOnCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeWawaHolder(mInflater.inflate(R.layout.item_home_wawa, parent, false));
    }

    public void setUserDollPress(int userPresss) {
        userDollPress = userPresss;
    }


    @Override
    public void mOnBindViewHolder(HomeWawaHolder holder, int position) {
        // The height is applied on every bind, before the type check, so a reused holder always
        // has the tile height, banner rows included.
        holder.rl_room.getLayoutParams().height = mHeight;
        RoomListEntity.DataBean wawajiRoom = getPositionData(position);
        // Type 1 rows hide the room area and name and load bannerPic into the ad view at tile
        // size.
        if (wawajiRoom.type == 1) {
            holder.rl_room.setVisibility(View.GONE);
            holder.tv_name.setVisibility(View.GONE);
            holder.iv_room_ad.setVisibility(View.VISIBLE);
            ViewHelper.display(wawajiRoom.bannerPic, holder.iv_room_ad, R.drawable.iv_room_holder, mWidth, mHeight);
        } else {
            holder.rl_room.setVisibility(View.VISIBLE);
            holder.tv_name.setVisibility(View.VISIBLE);
            holder.iv_room_ad.setVisibility(View.GONE);
            ViewHelper.display(wawajiRoom.thumb, holder.iv_room, R.drawable.iv_room_holder, mWidth, mHeight);
            // Admin or depot users see a "CS/" prefix when useType is "1", so a room named Bear
            // becomes CS/Bear; everyone else sees the plain name.
            if (UserUtils.isAdmin(mContext) || UserUtils.isDepot(mContext)) {
                holder.tv_name.setText(("1".equals(wawajiRoom.useType) ? "CS/" : "") + wawajiRoom.name);
            }else {
                holder.tv_name.setText(wawajiRoom.name);
            }
            holder.stv_amount.setText(wawajiRoom.amount);

            // Status "1" shows the normal play marker; any other status hides it, and the vip
            // marker is hidden in both cases.
            if ("1".equals(wawajiRoom.status)){
                holder.viewPlayNormal.setVisibility(View.VISIBLE);
                holder.viewPlayVip.setVisibility(View.GONE);
            }else {
                holder.viewPlayNormal.setVisibility(View.GONE);
                holder.viewPlayVip.setVisibility(View.GONE);
            }

            // Status "2" shows the no-goods label; these string compares tolerate a null status
            // because the literal is the receiver.
            if ("2".equals(wawajiRoom.status)) {
                holder.stv_no_goods.setVisibility(View.VISIBLE);
            } else {
                holder.stv_no_goods.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Clearing iv_room cancels any in-flight Glide load so it cannot land in the view after
        // the holder is rebound to another row.
        super.onViewRecycled(holder);
        if (holder instanceof HomeWawaAdapter.HomeWawaHolder) {
            HomeWawaAdapter.HomeWawaHolder deviceViewHolder = (HomeWawaAdapter.HomeWawaHolder) holder;
            if (deviceViewHolder.iv_room != null){
                Glide.with(deviceViewHolder.iv_room.getContext()).clear(deviceViewHolder.iv_room);
            }
        }
    }

    /**
     * Holds the tile's child views, found once per inflated row.
     */
    class HomeWawaHolder extends RecyclerView.ViewHolder {
        ImageView iv_room, iv_user,iv_room_ad;
        View rl_room,iv_play_ic,stv_no_goods,viewPlayNormal, viewPlayVip;
        TextView tv_name, stv_protect_gra,stv_amount;

        public HomeWawaHolder(View itemView) {
            super(itemView);
            iv_room = itemView.findViewById(R.id.iv_room);
            rl_room = itemView.findViewById(R.id.rl_room);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_room_ad = itemView.findViewById(R.id.iv_room_ad);
            stv_protect_gra = itemView.findViewById(R.id.stv_protect_gra);
            stv_amount = itemView.findViewById(R.id.stv_amount);
            iv_user = itemView.findViewById(R.id.iv_user);
            iv_play_ic=itemView.findViewById(R.id.iv_play_ic);
            stv_no_goods=itemView.findViewById(R.id.stv_no_goods);
            viewPlayNormal=itemView.findViewById(R.id.view_play_user_normal);
            viewPlayVip=itemView.findViewById(R.id.view_play_user_vip);
        }
    }
}
