/*
 * Shows one image per String in the data. Each String is passed to ViewHelper.display and loaded
 * into the row's single ImageView, with iv_room_holder as the fallback drawable.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;

public class EggBlackAdapter extends MBaseRecyclerAdapter<EggBlackAdapter.EggBlackHold, String> {
    @Override
    public EggBlackHold mOnCreateViewHolder(ViewGroup parent, int viewType) {
        return new EggBlackHold(mInflater.inflate(R.layout.item_black_egg, parent, false));
    }

    @Override
    public void mOnBindViewHolder(EggBlackHold holder, int position) {
        // getPositionData(position) supplies the image source for this row.
        ViewHelper.display(getPositionData(position), holder.iv_item, R.drawable.iv_room_holder);
    }

    /**
     * Looks up the ImageView once per inflated row.
     */
    class EggBlackHold extends RecyclerView.ViewHolder {
        ImageView iv_item;

        public EggBlackHold(View itemView) {
            super(itemView);
            iv_item = itemView.findViewById(R.id.iv_item);
        }
    }
}
