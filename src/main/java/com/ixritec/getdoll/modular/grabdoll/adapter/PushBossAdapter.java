/*
 * Shows a vertical strip of images for push-boss data, each item's data passed directly to
 * ViewHelper.display. Holders are created through mOnCreateViewHolder and bound through
 * mOnBindViewHolder, with the item list and inflater held by MBaseRecyclerAdapter.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;

public class PushBossAdapter extends MBaseRecyclerAdapter<PushBossAdapter.PushBossHold, Object> {

    @Override
    public PushBossHold mOnCreateViewHolder(ViewGroup parent, int viewType) {
        PushBossHold holder = new PushBossHold(mInflater.inflate(R.layout.item_push_boss_list, parent, false));
        return holder;
    }

    @Override
    public void mOnBindViewHolder(PushBossHold holder, int position) {
        // The margin is written into the image's existing RelativeLayout params, so the item
        // layout must give iv_item a RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iv_item.getLayoutParams();
        // The first item is pushed down 38dp and all later ones 3dp; the margin is reset on every
        // bind so recycled holders do not keep the wrong one.
        if (position == 0) {
            layoutParams.topMargin = DensityUtils.dp2px(mContext, 38);
        } else {
            layoutParams.topMargin = DensityUtils.dp2px(mContext, 3);
        }

        // Each data element is an untyped Object handed straight to the image loader, with the
        // room placeholder shown meanwhile.
        ViewHelper.display(getPositionData(position), holder.iv_item, R.drawable.iv_room_holder);

    }

    class PushBossHold extends RecyclerView.ViewHolder {
        ImageView iv_item;

        public PushBossHold(View itemView) {
            super(itemView);
            iv_item = itemView.findViewById(R.id.iv_item);
        }
    }

}
