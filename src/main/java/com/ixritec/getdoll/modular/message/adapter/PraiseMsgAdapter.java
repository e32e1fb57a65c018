/*
 * Shows praise messages in a RecyclerView, one row per item, using the item_msg_moments layout.
 * Each row gets an avatar, an unread dot, a name and action split out of the title, a VIP badge,
 * the content and a friendly time. Data arrives through refreshData, which replaces the backing
 * list, or loadmoreData, which appends to it, and both redraw the whole list. Tapping a row passes
 * the item's postId and postType to the registered OnMsgClickListener, then marks the item read
 * and hides its dot.
 */
package com.ixritec.getdoll.modular.message.adapter;

import a.A;
import a.UserHeadView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.InputUtils;
import com.ixritec.getdoll.modular.message.bean.PraiseMsgEntity;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
* @Description: 消息列表
 */
public class PraiseMsgAdapter extends RecyclerView.Adapter<PraiseMsgAdapter.MsgHolder> {

    private Context mContext;
    /**
     * Starts as an empty list, so getItemCount returns 0 before any data is loaded.
     */
    private List<PraiseMsgEntity.DataBean> mDataList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Length limit passed to InputUtils.getMaxEmxLengthText only when the name comes from
     * splitting the title; a title that is not split is shown in full.
     */
    public static final int NICK_NAME_MAX_LENGTH = 30;

    private OnMsgClickListener onMsgClickListener;

    public PraiseMsgAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list object itself rather than a copy, so a later loadmoreData appends into
     * the caller's list.
     */
    public void refreshData(List<PraiseMsgEntity.DataBean> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    public void loadmoreData(List<PraiseMsgEntity.DataBean> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MsgHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MsgHolder(mInflater.inflate(R.layout.item_msg_moments, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MsgHolder holder, final int position) {

        // Guard before indexing into the list; with an empty list getItemCount is 0, so binding
        // normally never reaches this point.
        if (mDataList.isEmpty()) {//空时不调用
            return;
        }

        //点赞ui固定
        holder.mIvRight.setVisibility(View.GONE);
        // Rows are recycled, so the action text is made visible again here before the title branch
        // below may hide it; without this, a row that once showed a name-only title would keep its
        // action hidden.
        holder.mTvTime.setVisibility(View.VISIBLE);
        holder.mTvAction.setVisibility(View.VISIBLE);

        //设置头像
        UserUtils.setUserHeader(holder.mIvPortrait, mDataList.get(position).level
                , DensityUtils.dp2px(mContext, 40), false, mDataList.get(position).effectClosed);
        //加载图片
        holder.mIvPortrait.disPlayUserImage(mDataList.get(position).portrait);

        //设置未读
        holder.mTvDot.setVisibility(mDataList.get(position).status == 1 ? View.INVISIBLE : View.VISIBLE);

        //截取字符串
        String[] splits = mDataList.get(position).title.split(" ");
        // The title is split on single spaces: "Tom liked" gives name "Tom" and action "liked",
        // while "Tom Lee liked" gives three parts, so the whole title becomes the name and the
        // action is hidden.
        if (splits.length == 2) {//name action
            holder.mTvName.setText(InputUtils.getMaxEmxLengthText(splits[0], NICK_NAME_MAX_LENGTH));
            holder.mTvAction.setText(splits[1]);
        } else {//只有name
            holder.mTvAction.setVisibility(View.GONE);
            holder.mTvName.setText(mDataList.get(position).title);
        }
        //设置VIP
        int id = UserUtils.getUserLogo(mDataList.get(position).level, true, mDataList.get(position).effectClosed);
        // A result of 0 means there is no logo resource, so the badge is hidden instead of being
        // set.
        if (id != 0) {
            holder.mIvVip.setVisibility(View.VISIBLE);
            holder.mIvVip.setImageResource(id);
        } else {
            holder.mIvVip.setVisibility(View.GONE);
        }
        //设置内容
        holder.mTvContent.setText(mDataList.get(position).content);

        //设置时间
        holder.mTvTime.setText(DateUtils.getFriendlyTime(mDataList.get(position).createTime));


        //详情
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The listener is optional, and the item is marked read either way: status becomes
                // 1 and the dot is hidden directly on this holder without notifying the adapter. A
                // later rebind keeps the dot hidden through the status check above.
                if (onMsgClickListener != null) {
                    onMsgClickListener.onMsgClick(mDataList.get(position).postId, mDataList.get(position).postType);
                }
                //修改已读位置
                mDataList.get(position).status = 1;
                //去掉未读dot
                holder.mTvDot.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding avoids repeated
     * findViewById calls.
     */
    class MsgHolder extends RecyclerView.ViewHolder {
        private UserHeadView mIvPortrait;
        private A mTvDot;
        private TextView mTvName;
        private TextView mTvAction;
        private ImageView mIvVip;
        private TextView mTvContent;
        private TextView mTvTime;
        private ImageView mIvRight;

        MsgHolder(@NonNull View itemView) {
            super(itemView);
            mIvPortrait = itemView.findViewById(R.id.iv_user_icon);
            mTvDot = itemView.findViewById(R.id.tv_dot);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvAction = itemView.findViewById(R.id.tv_action);
            mIvVip = itemView.findViewById(R.id.img_vip);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mIvRight = itemView.findViewById(R.id.iv_right);
        }
    }

    /**
     * Receives the tapped message's post id and post type.
     */
    public interface OnMsgClickListener {
        void onMsgClick(int postId, String postType);
    }

    public void setOnMsgClickListener(OnMsgClickListener onMsgClickListener) {
        this.onMsgClickListener = onMsgClickListener;
    }

}
