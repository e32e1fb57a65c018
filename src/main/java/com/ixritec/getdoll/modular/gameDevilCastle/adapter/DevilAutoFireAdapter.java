/*
 * Shows auto-fire purchase options as grid items. Each DevilFireBean becomes an item showing its
 * coin amount, its bullet count formatted through a string resource, and its auto-fire duration
 * with an "s" suffix. The base adapter supplies the inflater, the context and the position lookup.
 * The holder finds its three TextViews once, when it is created, so binding only sets text.
 * DevilDialogUtils.showAutoFireDlg places this adapter in a three-column grid and reads the tapped
 * bean back through getPositionData.
 */
package com.ixritec.getdoll.modular.gameDevilCastle.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.gameDevilCastle.bean.DevilFireBean;

public class DevilAutoFireAdapter extends MBaseRecyclerAdapter<DevilAutoFireAdapter.DevilAutoFireHolder, DevilFireBean> {

    @Override
    public DevilAutoFireAdapter.DevilAutoFireHolder mOnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_auto_fire, parent, false);
        return new DevilAutoFireAdapter.DevilAutoFireHolder(view);
    }

    @Override
    public void mOnBindViewHolder(DevilAutoFireAdapter.DevilAutoFireHolder devilBuyShellHolder, int position) {
        DevilFireBean data = getPositionData(position);
        // Appending "" turns the int into a String; an int passed straight to setText would be
        // read as a string resource id instead.
        devilBuyShellHolder.tv_coin_count.setText(data.amount + "");
        devilBuyShellHolder.tv_fire_count.setText(mContext.getString(R.string.devil_fire_num,data.bullet));
        devilBuyShellHolder.tv_time.setText(data.autoFireSeconds + "s");
        ViewHelper.setTextTypefaceMianHuaTang(devilBuyShellHolder.tv_time);
    }

    class DevilAutoFireHolder extends RecyclerView.ViewHolder {
        TextView tv_fire_count;
        TextView tv_coin_count;
        TextView tv_time;

        public DevilAutoFireHolder(View itemView) {
            super(itemView);
            tv_fire_count = (TextView) itemView.findViewById(R.id.tv_fire_count);
            tv_coin_count = (TextView) itemView.findViewById(R.id.tv_coin_count);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
