/*
 * Renders strings as a single-select list where the row at selectPos shows green text and a
 * selected checkbox, every other row grey text, and the last row hides its divider; setSelectPos
 * only stores the index and notifies nothing, so callers must refresh the list themselves.
 */
package com.ixritec.getdoll.modular.user.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;

public class UserSetCurrencyAdapter extends MBaseRecyclerAdapter<UserSetCurrencyAdapter.UserSetCurrencyHolder,String>{
    /**
     * Starts on the first row; an index outside the data leaves every row unselected.
     */
    private int selectPos =0;
    @Override
    public UserSetCurrencyHolder mOnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserSetCurrencyHolder(mInflater.inflate(R.layout.item_com_single_select, parent, false));
    }

    @Override
    public void mOnBindViewHolder(UserSetCurrencyHolder holder, int position) {
        // With 3 items only position 2 equals getItemCount()-1, so only that row hides view_line.
        holder.view_line.setVisibility(position== (getItemCount()-1)?View.GONE:View.VISIBLE);
        String name = getPositionData(position);
        holder.tv_name.setText(name);
        holder.tv_name.setTextColor(Color.parseColor(selectPos==position?"#00C297":"#777777"));
        holder.checkbox.setSelected(selectPos==position);
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    class UserSetCurrencyHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public ImageView checkbox;
        public View view_line;

        public UserSetCurrencyHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            checkbox = itemView.findViewById(R.id.checkbox);
            view_line =  itemView.findViewById(R.id.view_line);
        }
    }
}
