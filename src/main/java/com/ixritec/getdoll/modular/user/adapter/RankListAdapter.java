/*
 * Binds ranking entries to rows whose layout depends on curType. Types 1 and 2 show the entry's
 * amount and hide the reward area. Any other type shows the entry's number plus the reward area,
 * and type 0 also shows the reward amount. The first three positions show medal images instead of
 * a rank number, and the current user's row is highlighted. Column weights set through setWeight
 * are applied when a holder is created, so they must be set before rows are inflated.
 */
package com.ixritec.getdoll.modular.user.adapter;

import a.A;
import a.UserHeadView;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.grabdoll.entity.RankingListEntity;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

public class RankListAdapter extends MBaseRecyclerAdapter<RankListAdapter.RankListHold, RankingListEntity.DataBean.RankingListModelListBean> {

    /**
     * Fired on long-press, not tap, with the adapter position read at press time.
     */
    private OnItemClickWithPositionListener mOnItemClickListener;
    /**
     * Chooses the content of the score column and of the reward area; see the checks in
     * mOnBindViewHolder.
     */
    private int curType = 0;

    /**
     * Layout weights given in order to the row root's children; read only in the holder
     * constructor.
     */
    private int[] mWeight;
    /**
     * Medal drawables indexed by row position 0 to 2.
     */
    private int[] topThreeIc = {R.drawable.ic_rank_one, R.drawable.ic_rank_two, R.drawable.ic_rank_three};
    private boolean mFromRanAct;

    public void setCurType(int curType) {
        this.curType = curType;
    }

    public void setOnItemClickWithPositionListener(OnItemClickWithPositionListener listener) {
        mOnItemClickListener = listener;
    }

    public void setFromRanAct(boolean fromRanAct) {
        this.mFromRanAct = fromRanAct;
    }

    public void setWeight(int[] mWeight) {
        this.mWeight = mWeight;
    }

    @Override
    public RankListHold mOnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankListHold(mInflater.inflate(R.layout.item_rank_list, parent, false));
    }

    @Override
    public void mOnBindViewHolder(RankListHold holder, int position) {
        // The listener reads getAdapterPosition when the press happens rather than using the bound
        // position, so it stays correct after items shift.
        holder.mRlRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    //回调出去itemView的事件
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        RankingListEntity.DataBean.RankingListModelListBean bean = getPositionData(position);

        // The user id is turned into a string to compare with the stored id. The else branch
        // resets the colour because holders are recycled and may still carry the highlight.
        if (UserUtils.getUserId(mContext).equals(bean.userId + ""))
            holder.mRlRoot.setBackgroundColor(Color.parseColor("#FFF6D2"));
        else
            holder.mRlRoot.setBackgroundColor(Color.WHITE);
        // The choice depends on list position, not bean.rank. For example, position 1 shows
        // ic_rank_two and clears the text left by a recycled row.
        if (position < 3) {
            holder.mTvNum.setText("");
            holder.mIvNum.setImageResource(topThreeIc[position]);
            holder.mIvNum.setVisibility(View.VISIBLE);
        } else {
            ViewHelper.setTextBold(holder.mTvNum, true);
            holder.mTvNum.setText(bean.rank + "");
            holder.mIvNum.setVisibility(View.GONE);
        }
        holder.mTvUserName.setText(bean.nickName);
        ViewHelper.setTextBold(holder.mTvCatchNum, true);
        // Types 1 and 2 display the amount string; others display the numeric count converted to
        // text.
        if (curType == 1 || curType == 2)
            holder.mTvCatchNum.setText(bean.amount);
        else {
            holder.mTvCatchNum.setText(bean.number + "");
        }

        //加载头像
        int showUserLevel = UserUtils.getShowUserLevel(bean.level, bean.effectClosed);
        // Applies the computed level styling to the avatar at a size of 36dp.
        UserUtils.setUserHeader(holder.mIvUserIcon, showUserLevel, DensityUtils.dp2px(mContext, 36), true);
        holder.mIvUserIcon.disPlayUserImage(bean.portrait);

        if (curType != 2 && curType != 1) {
            holder.rl_reward_parent.setVisibility(View.VISIBLE);
            //加载奖励图，没有就显示文字
            if (StringUtil.isEmpty(bean.thumb)) {
                holder.rl_reward.setVisibility(View.GONE);
                holder.iv_rank_3times.setVisibility(View.GONE);
                holder.tv_no_reward.setVisibility(View.VISIBLE);
            } else {
                holder.rl_reward.setVisibility(View.VISIBLE);
                holder.tv_no_reward.setVisibility(View.GONE);
                ViewHelper.display(bean.thumb, holder.mIvRewardPic, R.drawable.iv_lable_holder, R.drawable.iv_lable_holder);
                // Within the reward branch only type 0 shows the amount; any other type here hides
                // it, since the view may be recycled.
                if (curType == 0) {
                    // 仅类型 0 显示奖励数量
                    holder.mTvRewardAmount.setVisibility(View.VISIBLE);
                    holder.mTvRewardAmount.setText(bean.amount);
                } else {
                    holder.mTvRewardAmount.setVisibility(View.GONE);
                }
                // The badge is hidden in both thumbnail branches.
                holder.iv_rank_3times.setVisibility(View.GONE);
            }

        } else {
            holder.rl_reward_parent.setVisibility(View.GONE);
        }
    }

    class RankListHold extends RecyclerView.ViewHolder {

        ImageView mIvNum;
        UserHeadView mIvUserIcon;
        TextView mTvNum;
        TextView mTvUserName;
        TextView mTvCatchNum;
        A mTvRewardAmount;
        ImageView mIvRewardPic;
        ViewGroup mRlRoot;

        View rl_reward;
        View tv_no_reward;
        View iv_rank_3times;
        View rl_reward_parent;

        public RankListHold(View itemView) {
            super(itemView);
            mIvNum = itemView.findViewById(R.id.iv_num);
            mIvUserIcon = itemView.findViewById(R.id.iv_user_icon);
            mTvNum = itemView.findViewById(R.id.tv_num);
            mTvUserName = itemView.findViewById(R.id.tv_user_name);
            mTvCatchNum = itemView.findViewById(R.id.tv_catch_num);
            mTvRewardAmount = itemView.findViewById(R.id.tv_reward_amount);
            mIvRewardPic = itemView.findViewById(R.id.iv_reward_pic);
            rl_reward = itemView.findViewById(R.id.rl_reward);
            tv_no_reward = itemView.findViewById(R.id.tv_no_reward);
            iv_rank_3times = itemView.findViewById(R.id.iv_rank_3times);
            rl_reward_parent = itemView.findViewById(R.id.rl_reward_parent);
            mRlRoot = itemView.findViewById(R.id.rl_root);
            // The loop stops at whichever runs out first, children or weights. For example, 3
            // weights and 5 children set the first 3 only. Each child's params are cast to
            // LinearLayout.LayoutParams.
            if (mWeight != null) {
                int childCount = mRlRoot.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = mRlRoot.getChildAt(i);
                    if (mWeight.length == i) {
                        break;
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
                    layoutParams.weight = mWeight[i];
                }
            }
        }
    }

    /**
     * Receives the adapter position of a long-pressed row.
     */
    public interface OnItemClickWithPositionListener {
        void onItemClick(int position);
    }
}
