/*
 * Displays a list of image path strings, one per item, each in the single ImageView of an
 * item_normal_egg view.
 */
package com.ixritec.getdoll.modular.shakeEgg.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;

public class EggNormalAdapter extends MBaseRecyclerAdapter<EggNormalAdapter.EggNormalHold, String> {

    @Override
    public EggNormalHold mOnCreateViewHolder(ViewGroup parent, int viewType) {
        return new EggNormalHold(mInflater.inflate(R.layout.item_normal_egg, parent, false));
    }

    @Override
    public void mOnBindViewHolder(EggNormalHold holder, int position) {
        // The string for this position is handed to ViewHelper.display as it is, together with the
        // iv_room_holder drawable.
        String path = getPositionData(position);
        ViewHelper.display(path, holder.iv_item, R.drawable.iv_room_holder);
    }

    /**
     * Caches the one image view so that binding skips a lookup on each call.
     */
    class EggNormalHold extends RecyclerView.ViewHolder {

        ImageView iv_item;

        public EggNormalHold(View view) {
            super(view);

            iv_item = view.findViewById(R.id.iv_item);
        }
    }
}
