/*
 * Shows bullet-purchase options the same way as the auto-fire adapter, but each item carries only
 * the coin amount and the bullet count, formatted with its own string resource. showBuyShellDlg
 * places it in a three-column grid and reads the tapped bean back by position.
 */
package com.ixritec.getdoll.modular.gameDevilCastle.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.gameDevilCastle.bean.DevilFireBean;

public class DevilBuyShellAdapter extends MBaseRecyclerAdapter<DevilBuyShellAdapter.DevilBuyShellHolder, DevilFireBean>{

    @Override
    public DevilBuyShellHolder mOnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the view the parent's layout params but leaves
        // attaching it to the RecyclerView.
        View view = mInflater.inflate(R.layout.item_buy_shell, parent, false);
        return new DevilBuyShellAdapter.DevilBuyShellHolder(view);
    }

    @Override
    public void mOnBindViewHolder(DevilBuyShellHolder devilBuyShellHolder, int position) {
        DevilFireBean data = getPositionData(position);
        // A bare int here would be taken as a resource id and fail to resolve, so it is turned
        // into a String first.
        devilBuyShellHolder.tv_coin_count.setText(data.amount + "");
        devilBuyShellHolder.tv_fire_count.setText(mContext.getString(R.string.devil_buy_fire_num,data.bullet));
    }

    class DevilBuyShellHolder extends RecyclerView.ViewHolder {
        TextView tv_fire_count;
        TextView tv_coin_count;

        public DevilBuyShellHolder(View itemView) {
            super(itemView);
            tv_fire_count = (TextView) itemView.findViewById(R.id.tv_fire_count);
            tv_coin_count = (TextView) itemView.findViewById(R.id.tv_coin_count);
        }
    }
}
