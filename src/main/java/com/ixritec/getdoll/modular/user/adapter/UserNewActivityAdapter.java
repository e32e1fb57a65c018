/*
 * Binds new-user activity entries to rows. Binding only toggles the done mark: it is visible when
 * the entry's finish field equals 1 and gone for any other value.
 */
package com.ixritec.getdoll.modular.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.user.bean.NewUserActBean;

public class UserNewActivityAdapter extends MBaseRecyclerAdapter<UserNewActivityAdapter.UserNewActivityHold, NewUserActBean> {

    @Override
    public UserNewActivityHold mOnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserNewActivityHold(mInflater.inflate(R.layout.item_user_new_activity, parent, false));
    }

    @Override
    public void mOnBindViewHolder(UserNewActivityHold holder, int position) {
        NewUserActBean bean = getPositionData(position);
        int type = bean.type;
        // Any value other than 1, including 0, hides the mark. Setting it both ways clears state
        // left on recycled rows.
        holder.iv_done.setVisibility(bean.finish == 1 ? View.VISIBLE : View.GONE);
    }

    class UserNewActivityHold extends RecyclerView.ViewHolder {

        ImageView iv_icon;
        /**
         * Shown or hidden according to the entry's finish flag.
         */
        View iv_done;

        public UserNewActivityHold(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            iv_done = itemView.findViewById(R.id.iv_done);
        }
    }
}
