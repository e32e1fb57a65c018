/*
 * Gashapon room list for the home screen. The constructor sizes the egg images once from the
 * screen width. mOnBindViewHolder fills each row with the room name, the price and up to four egg
 * pictures, using a three-slot layout for roomType 1 and a four-slot layout otherwise, and sets
 * markers for a room being played and for out of stock. Because holders are recycled, both
 * room-type branches reset the background, the fourth slot's visibility and the bottom margin
 * explicitly.
 */
package com.ixritec.getdoll.modular.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.grabdoll.bean.HomeEggListBean;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;

import java.util.List;

/**
 * 首页扭蛋机房间列表
 */
public class HomeEggListAdapter extends MBaseRecyclerAdapter<HomeEggListAdapter.HomeEggListHold, HomeEggListBean> {

    public static final int TYPE_BOX_NORMAL = 0;
    public static final int TYPE_BOX_UNSEE = 1;

    private int eggW, unSeeEggW;
    private FrameLayout.LayoutParams eggParams, eggUnseeParams;

    public HomeEggListAdapter(Context context) {
        // 80dp is taken from the screen width and the rest is split into four slots, or into three
        // larger ones. On a 1080px screen at density 3, 80dp is 240px, leaving 840px, so eggW is
        // 210 and unSeeEggW is 280.
        eggW = (SystemUtil.getScreenWidth(context) - DensityUtils.dp2px(context, 80)) / 4;
        unSeeEggW = (SystemUtil.getScreenWidth(context) - DensityUtils.dp2px(context, 80)) / 3;

        // Each LayoutParams object is square and is shared by every image view it is assigned to.
        eggParams = new FrameLayout.LayoutParams(eggW, eggW);
        eggUnseeParams = new FrameLayout.LayoutParams(unSeeEggW, unSeeEggW);
    }

    @Override
    public HomeEggListHold mOnCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeEggListHold(mInflater.inflate(R.layout.item_home_egg_list, parent, false));
    }

    @Override
    public void mOnBindViewHolder(HomeEggListHold holder, final int position) {
        HomeEggListBean data = getPositionData(position);
        setImages(holder, data.images);
        holder.stv_name.setText(data.roomName);
        //房间价格显示
        holder.stv_price.setText(data.amount);

        // Both branches below write topMargin on this object, so a recycled row never keeps the
        // margin of its previous room type.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.mViewBottom.getLayoutParams();

        // roomType 1 uses three larger images and hides the fourth slot and its separator. iv_egg4
        // keeps whatever size it had, since it is not shown.
        if (data.roomType == 1) {
            holder.ll_item.setBackgroundResource(R.drawable.home_img_egg_list_bg_3);

            holder.iv_egg1.setLayoutParams(eggUnseeParams);
            holder.iv_egg2.setLayoutParams(eggUnseeParams);
            holder.iv_egg3.setLayoutParams(eggUnseeParams);

            holder.rl_pic4.setVisibility(View.GONE);
            holder.view_last_spit.setVisibility(View.GONE);
            marginLayoutParams.topMargin=DensityUtils.dp2px(mContext, 9);
        } else {
            // All four images return to the smaller size and the fourth slot is shown again,
            // undoing the roomType 1 layout if this holder last showed such a room.
            holder.iv_egg1.setLayoutParams(eggParams);
            holder.iv_egg2.setLayoutParams(eggParams);
            holder.iv_egg3.setLayoutParams(eggParams);
            holder.iv_egg4.setLayoutParams(eggParams);

            holder.rl_pic4.setVisibility(View.VISIBLE);
            holder.view_last_spit.setVisibility(View.VISIBLE);
            holder.ll_item.setBackgroundResource(R.drawable.home_img_egg_list_bg);
            marginLayoutParams.topMargin=DensityUtils.dp2px(mContext, 5);
        }

        //正在被玩
        if (!TextUtils.isEmpty(data.portrait)) {
            holder.mViewUserPlaying.setVisibility(View.VISIBLE);
        } else {
            holder.mViewUserPlaying.setVisibility(View.GONE);
        }

        //缺货
        if ("2".equals(data.status)) {
            holder.stv_no_goods1.setVisibility(View.VISIBLE);
            holder.stv_no_goods2.setVisibility(View.VISIBLE);
            holder.stv_no_goods3.setVisibility(View.VISIBLE);
            holder.stv_no_goods4.setVisibility(View.VISIBLE);
        } else {
            holder.stv_no_goods1.setVisibility(View.GONE);
            holder.stv_no_goods2.setVisibility(View.GONE);
            holder.stv_no_goods3.setVisibility(View.GONE);
            holder.stv_no_goods4.setVisibility(View.GONE);
        }
    }

    /**
     * 设置扭蛋图片，最多显示四张
     */
    public void setImages(HomeEggListHold holder, List<String> mImages) {
        // With no images the first slot shows the room placeholder and the other slots are hidden;
        // iv_egg1's visibility is never changed in this method.
        if (mImages == null || mImages.isEmpty()) {
            holder.iv_egg1.setImageResource(R.drawable.iv_room_holder);
            holder.iv_egg2.setVisibility(View.INVISIBLE);
            holder.iv_egg3.setVisibility(View.INVISIBLE);
            holder.iv_egg4.setVisibility(View.INVISIBLE);
            return;
        }

        int l = mImages.size();
        // Slots 2 to 4 are hidden first so a recycled holder does not keep images from a longer
        // list.
        holder.iv_egg2.setVisibility(View.INVISIBLE);
        holder.iv_egg3.setVisibility(View.INVISIBLE);
        holder.iv_egg4.setVisibility(View.INVISIBLE);

        if (l > 0) {
            ViewHelper.display(mImages.get(0), holder.iv_egg1, R.drawable.iv_room_holder);
        }
        if (l > 1) {
            holder.iv_egg2.setVisibility(View.VISIBLE);
            ViewHelper.display(mImages.get(1), holder.iv_egg2, R.drawable.iv_room_holder);
        }
        if (l > 2) {
            holder.iv_egg3.setVisibility(View.VISIBLE);
            ViewHelper.display(mImages.get(2), holder.iv_egg3, R.drawable.iv_room_holder);
        }
        if (l > 3) {
            holder.iv_egg4.setVisibility(View.VISIBLE);
            ViewHelper.display(mImages.get(3), holder.iv_egg4, R.drawable.iv_room_holder);
        }
    }

    /**
     * Looks up every view once per inflated row so binding avoids repeated findViewById calls;
     * mViewBottom is the ll_bottom view whose top margin binding adjusts.
     */
    class HomeEggListHold extends RecyclerView.ViewHolder {
        TextView stv_name, stv_price;
        ImageView iv_egg1, iv_egg2, iv_egg3, iv_egg4;
        View ll_item, view_last_spit, stv_no_goods1, stv_no_goods2, stv_no_goods3, stv_no_goods4,
                rl_pic1, rl_pic2, rl_pic3, rl_pic4, mViewBottom, mViewUserPlaying;

        public HomeEggListHold(View itemView) {
            super(itemView);
            stv_name = itemView.findViewById(R.id.stv_name);
            stv_price = itemView.findViewById(R.id.stv_price);
            iv_egg1 = itemView.findViewById(R.id.iv_egg1);
            iv_egg2 = itemView.findViewById(R.id.iv_egg2);
            iv_egg3 = itemView.findViewById(R.id.iv_egg3);
            iv_egg4 = itemView.findViewById(R.id.iv_egg4);
            ll_item = itemView.findViewById(R.id.ll_item);
            view_last_spit = itemView.findViewById(R.id.view_last_spit);

            stv_no_goods1 = itemView.findViewById(R.id.stv_no_goods1);
            stv_no_goods2 = itemView.findViewById(R.id.stv_no_goods2);
            stv_no_goods3 = itemView.findViewById(R.id.stv_no_goods3);
            stv_no_goods4 = itemView.findViewById(R.id.stv_no_goods4);
            rl_pic1 = itemView.findViewById(R.id.rl_pic1);
            rl_pic2 = itemView.findViewById(R.id.rl_pic2);
            rl_pic3 = itemView.findViewById(R.id.rl_pic3);
            rl_pic4 = itemView.findViewById(R.id.rl_pic4);
            mViewBottom = itemView.findViewById(R.id.ll_bottom);
            mViewUserPlaying = itemView.findViewById(R.id.view_play_user_normal);
        }
    }
}
