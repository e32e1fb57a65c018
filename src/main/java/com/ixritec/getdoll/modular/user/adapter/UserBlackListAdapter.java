/*
 * Binds blocked users to rows showing an avatar, a shortened nickname and a remove button. The
 * button forwards the clicked view and the row position to the listener registered with
 * setReMoveListener; with no listener, clicks do nothing.
 */
package com.ixritec.getdoll.modular.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.grabdoll.bean.UserBlackBean;

/**
 * @Description 黑名单列表
 */
public class UserBlackListAdapter extends MBaseRecyclerAdapter<UserBlackListAdapter.UserBlackListHold, UserBlackBean> {

    /**
     * Optional; checked for null on each click.
     */
    private OnReMoveListener reMoveListener;

    @Override
    public UserBlackListHold mOnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserBlackListHold(mInflater.inflate(R.layout.item_black, parent, false));
    }

    @Override
    public void mOnBindViewHolder(UserBlackListHold holder, int position) {
        UserBlackBean bean = getPositionData(position);
        ViewHelper.display(bean.portrait, holder.iv_user, R.drawable.iv_room_holder);
        // The nickname is shortened by NumberUtils.getStartStr with a limit of 22 and an ellipsis
        // as the suffix.
        String nickName = NumberUtils.getStartStr(bean.nickName, 22, "\u2026");
        holder.tv_name.setText(nickName);
        // The position is captured when the row is bound, so it is the one reported, even if the
        // list has shifted since.
        holder.stv_remove_black.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (reMoveListener != null)
                    reMoveListener.onRemoveBlack(v, position);
            }
        });
    }

    class UserBlackListHold extends RecyclerView.ViewHolder {

        ImageView iv_user;
        TextView tv_name;
        TextView stv_remove_black;

        public UserBlackListHold(View itemView) {
            super(itemView);
            iv_user = itemView.findViewById(R.id.iv_user);
            tv_name = itemView.findViewById(R.id.tv_name);
            stv_remove_black = itemView.findViewById(R.id.stv_remove_black);
        }
    }

    public void setReMoveListener(OnReMoveListener reMoveListener) {
        this.reMoveListener = reMoveListener;
    }

    public interface OnReMoveListener {
        void onRemoveBlack(View v, int position);
    }
}
