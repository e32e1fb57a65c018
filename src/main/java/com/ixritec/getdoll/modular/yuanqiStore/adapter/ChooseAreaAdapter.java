/*
 * Shows each BaseAreaBean as one item_single_text row with its name; data storage, click handling
 * and mInflater come from MBaseRecyclerAdapter.
 */
package com.ixritec.getdoll.modular.yuanqiStore.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.yuanqiStore.bean.BaseAreaBean;

public class ChooseAreaAdapter extends MBaseRecyclerAdapter<ChooseAreaAdapter.ChooseAreaHold, BaseAreaBean> {

    @Override
    public ChooseAreaHold mOnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so RecyclerView can attach the row itself.
        return new ChooseAreaHold(mInflater.inflate(R.layout.item_single_text,parent, false));
    }

    @Override
    public void mOnBindViewHolder(ChooseAreaHold holder, int position) {
        BaseAreaBean item = getPositionData(position);
        holder.tv_name.setText(item.name);
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter; tv_name is looked
     * up once here rather than on every bind.
     */
    class ChooseAreaHold extends RecyclerView.ViewHolder {
        TextView tv_name;
        public ChooseAreaHold(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
