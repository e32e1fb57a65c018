/*
 * Binds task entries to rows in one of three modes fixed by the constructor. The mode picks the
 * title format, how the reward text is built, and whether the icon shows. The button style is
 * chosen by receiveStatus: 1 is claimable with a dot, 2 is already claimed, and anything else asks
 * the user to go and complete the task. In the more-tasks mode, that last label also depends on
 * the task type.
 */
package com.ixritec.getdoll.modular.user.adapter;

import a.A;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.user.bean.NewUserTaskBean;

public class UserNewTaskAdapter extends MBaseRecyclerAdapter<UserNewTaskAdapter.UserNewTaskHold, NewUserTaskBean> {

    /**
     * Mode for new-user tasks: plain task name, reward text built from the amount, icon shown.
     */
    public static final int TYPE_MODE_NEW_TASK = 1;
    /**
     * Mode for daily tasks: the name is formatted together with the task's number and node.
     */
    public static final int TYPE_MODE_DAY_TASK = 2;
    public static final int TYPE_MODE_MORE_TASK = 3;//更多任务，不显示图片

    /**
     * The default is replaced by the constructor argument.
     */
    private int typeMode = TYPE_MODE_NEW_TASK;

    public UserNewTaskAdapter(int typeMode) {
        this.typeMode = typeMode;
    }

    @Override
    public UserNewTaskHold mOnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserNewTaskHold(mInflater.inflate(R.layout.item_user_new_task, parent, false));
    }

    @Override
    public void mOnBindViewHolder(UserNewTaskHold holder, int position) {
        // The first row has no divider above it; later rows show one.
        if (position == 0)
            holder.view_line.setVisibility(View.GONE);
        else
            holder.view_line.setVisibility(View.VISIBLE);
        NewUserTaskBean bean = getPositionData(position);
        // Fills the task_day_name string resource with the name, number and node, in that order.
        if (typeMode == TYPE_MODE_DAY_TASK)
            holder.tv_name.setText(mContext.getString(R.string.task_day_name, bean.taskName, bean.number, bean.node));
        else
            holder.tv_name.setText(bean.taskName);
        String amount = bean.amount;
        if (typeMode != TYPE_MODE_MORE_TASK) {
            if (!StringUtil.isEmpty(amount)) {
                // An amount containing the coin-unit string gets a leading plus, so "50" plus that
                // unit becomes "+50" plus the unit. Any other non-empty amount gets " +1"
                // appended, so "X" becomes "X +1".
                if (amount.contains(mContext.getString(R.string.common_unit_coin))) {
                    holder.tv_reward.setText("+" + amount);
                } else {
                    holder.tv_reward.setText(amount + " +1");
                }
            } else {
                // Cleared explicitly so a recycled row does not keep an old reward.
                holder.tv_reward.setText("");
            }
        } else {
            // The more-tasks mode shows the amount unchanged.
            holder.tv_reward.setText(amount);
        }
        if (typeMode == TYPE_MODE_MORE_TASK) {
            holder.iv_icon.setVisibility(View.GONE);
        } else {
            // Without a picture URL the placeholder is set directly, replacing any image left on a
            // recycled row.
            if (!StringUtil.isEmpty(bean.taskPic))
                ViewHelper.display(bean.taskPic, holder.iv_icon, R.drawable.iv_room_holder);
            else
                holder.iv_icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.iv_room_holder));
        }
        int state = bean.receiveStatus;
        // Status 1 means the reward can be claimed; only this state shows the dot.
        if (state == 1) {//领取
            holder.view_dot.setVisibility(View.VISIBLE);
            holder.stv_state.setFillColor("#38E1BB");
            holder.stv_state.setText(R.string.new_user_task_get);
            holder.stv_state.setTextColor(Color.parseColor("#000000"));
        } else if (state == 2) {//已领取
            holder.view_dot.setVisibility(View.GONE);
            holder.stv_state.setFillColor("#ECECEC");
            holder.stv_state.setText(R.string.new_user_task_got);
            holder.stv_state.setTextColor(Color.parseColor("#888888"));
        } else {//去完成
            holder.view_dot.setVisibility(View.GONE);
            holder.stv_state.setFillColor("#FEE84B");
            holder.stv_state.setTextColor(Color.parseColor("#000000"));
            // Types 8, 9 and 10 get specific action labels; other types, and the other modes, use
            // the generic label.
            if (typeMode == TYPE_MODE_MORE_TASK) {
                int type = bean.type;
                if (type == 8)//认证
                    holder.stv_state.setText(R.string.new_user_task_go_verify);
                else if (type == 9)//实名认证
                    holder.stv_state.setText(R.string.new_user_task_go_certification);
                else if (type == 10)//邀请
                    holder.stv_state.setText(R.string.new_user_task_go_invite);
                else
                    holder.stv_state.setText(R.string.new_user_task_go);
            } else
                holder.stv_state.setText(R.string.new_user_task_go);
        }
    }

    class UserNewTaskHold extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_reward;
        A stv_state;
        private ImageView iv_icon;
        private View view_dot;
        private View view_line;

        public UserNewTaskHold(View itemView) {
            super(itemView);
            view_line = itemView.findViewById(R.id.view_line);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_reward = itemView.findViewById(R.id.tv_reward);
            stv_state = itemView.findViewById(R.id.stv_state);
            view_dot = itemView.findViewById(R.id.view_dot);
        }
    }
}
