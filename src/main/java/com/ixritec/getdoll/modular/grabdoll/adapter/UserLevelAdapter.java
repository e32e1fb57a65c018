/*
 * Draws a horizontal level track in which each row is one level. Each row shows a dot, a level
 * label, a tip text, and a background line with a progress line over it. The first and last data
 * entries are invisible padding. The user's own level sits at START_POS plus the stored level. Row
 * colours and dot sizes depend on whether the row is below, at or above that level. The progress
 * line is split across the current row and the next row using progressValue.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import a.A;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.grabdoll.bean.UserLevelBean;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

/**
 * 用户等级列表
 */
public class UserLevelAdapter extends MBaseRecyclerAdapter<UserLevelAdapter.LevelHold, UserLevelBean> {
    /**
     * Offset between a level index and its adapter position, because position 0 is a padding
     * entry.
     */
    private static final int START_POS = 1;
    private int screenW;
    private int userLevelPos;//用户当前的等级
    private float progressValue;//进度
    private int curSelectPos = START_POS;//当前选中的位置

    /**
     * Screen width and user level are read once here, so a later level change is not reflected
     * until a new adapter is built.
     */
    public UserLevelAdapter(Context context, float progress) {
        screenW = SystemUtil.getScreenWidth(context);
        userLevelPos = UserUtils.getUserLevel(context) + START_POS;
        this.progressValue = progress;
    }

    /**
     * Only stores the position; the caller has to notify the adapter for the enlarged label to
     * move.
     */
    public void setCurSelectPos(int position) {
        curSelectPos = position;
    }

    @Override
    public LevelHold mOnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LevelHold(mInflater.inflate(R.layout.item_level_view, null));
    }

    @Override
    public void mOnBindViewHolder(LevelHold holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.rl_item.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsLineBg = (RelativeLayout.LayoutParams) holder.view_line_bg.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsLineProgress = (RelativeLayout.LayoutParams) holder.view_line_progress.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsDot = (RelativeLayout.LayoutParams) holder.stv_dot.getLayoutParams();
            //处理borderLineLayout，初始化
        layoutParamsLineBg.leftMargin = 0;
        layoutParamsLineBg.rightMargin = 0;
        layoutParamsLineProgress.leftMargin = 0;
        layoutParamsLineProgress.rightMargin = 0;

        layoutParamsLineProgress.rightMargin = 0;

        // Each row is one third of the screen width, so three levels are visible at once.
        layoutParams.width = screenW / 3;
        if (position == userLevelPos) {
            //当前利益进度
            if (progressValue > 0 && progressValue <= (float) 0.5) {
                if (userLevelPos == 1) {
                    layoutParamsLineProgress.width = (int) (layoutParams.width * progressValue) + DensityUtils.dp2px(mContext, 10);
                } else {
                    layoutParamsLineProgress.width = (int) (layoutParams.width * progressValue) + DensityUtils.dp2px(mContext, 10) + layoutParams.width / 2;
                }
            } else if (progressValue > 0) {
                layoutParamsLineProgress.width = layoutParams.width + 20;
                layoutParamsLineProgress.rightMargin = -10;
            } else {
                if (userLevelPos == 1) {
                    layoutParamsLineProgress.width = 0;
                } else {
                    layoutParamsLineProgress.width = layoutParams.width / 2; //放一半
                }
            }

            //此级别，当前利益，未选中，这是大一点的大小
            layoutParamsDot.width = DensityUtils.dp2px(mContext, 30);
            layoutParamsDot.height = DensityUtils.dp2px(mContext, 30);
            holder.stv_dot.setStrokeWidth(10);
            holder.stv_dot.setFillColor(mContext.getResources().getColor(R.color.toolbar_bg_yiyuan));
            holder.stv_dot.setStrokeColor("#29FFCA00");
            holder.tv_level.setTextColor(mContext.getResources().getColor(R.color.toolbar_bg_yiyuan));
        } else if (position < userLevelPos) {
            layoutParamsLineProgress.width = layoutParams.width + 20;
            layoutParamsLineProgress.rightMargin = -10;
            layoutParamsDot.width = DensityUtils.dp2px(mContext, 13);
            layoutParamsDot.height = DensityUtils.dp2px(mContext, 13);
            holder.stv_dot.setStrokeWidth(2);
            holder.stv_dot.setFillColor(mContext.getResources().getColor(R.color.toolbar_bg_yiyuan));
            holder.stv_dot.setStrokeColor("#ffffff");
            holder.tv_level.setTextColor(mContext.getResources().getColor(R.color.toolbar_bg_yiyuan));
        } else {
            // The row right after the current level draws the part of the progress past one half.
            // For example, progress 0.8 at width 360 gives 108px. Progress of 1.0 or more leaves
            // this row empty.
            if (position == (userLevelPos + START_POS) && progressValue > (float) 0.5 && progressValue < (float) 1.0) {
                layoutParamsLineProgress.width = (int) (layoutParams.width * (progressValue - (float) 0.5));
            } else {
                layoutParamsLineProgress.width = 0;
            }
            layoutParamsDot.width = DensityUtils.dp2px(mContext, 13);
            layoutParamsDot.height = DensityUtils.dp2px(mContext, 13);
            holder.stv_dot.setStrokeWidth(2);
            holder.stv_dot.setFillColor(mContext.getResources().getColor(R.color.white));
            holder.stv_dot.setStrokeColor("#000000");
            holder.tv_level.setTextColor(mContext.getResources().getColor(R.color.color_9C9A93));
        }

        // The selected row enlarges its label to 20 and hides the tip; the others use size 12 with
        // the tip visible.
        if (position == curSelectPos) {
            //当前选中
            holder.tv_level_tip.setVisibility(View.GONE);
            holder.tv_level.setTextSize(20);
        } else {
            holder.tv_level_tip.setVisibility(View.VISIBLE);
            holder.tv_level.setTextSize(12);
        }

        //如果是初始，并且是进度星，不是初始级别，单拎出来，再次改变大小
        if (position == START_POS && userLevelPos != START_POS) {
            layoutParamsDot.width = DensityUtils.dp2px(mContext, 19);
            layoutParamsDot.height = DensityUtils.dp2px(mContext, 19);
            holder.stv_dot.setStrokeWidth(4);
            holder.stv_dot.setFillColor(mContext.getResources().getColor(R.color.toolbar_bg_yiyuan));
            holder.stv_dot.setStrokeColor("#29FFCA00");
            holder.tv_level_tip.setVisibility(View.INVISIBLE);
            holder.tv_level.setTextColor(mContext.getResources().getColor(R.color.toolbar_bg_yiyuan));
        }

        // The first real level starts its lines at its centre, and the last real level (size - 2)
        // ends them at its centre, so the track does not stick out past the end dots.
        if (position == START_POS) {
            //初始位置
            layoutParamsLineBg.leftMargin = layoutParams.width / 2;
            layoutParamsLineProgress.leftMargin = layoutParams.width / 2;
        } else if (position == (getData().size() - 2)) {//倒数第二位
            layoutParamsLineBg.rightMargin = layoutParams.width / 2;
            layoutParamsLineProgress.rightMargin = layoutParams.width / 2;
        }

        // The padding entries at both ends keep their space but are hidden, which lets the first
        // and last levels be scrolled to the middle.
        if (position == 0 || position == (getData().size() - 1)) {
            holder.rl_item.setVisibility(View.INVISIBLE);
        } else {
            holder.rl_item.setVisibility(View.VISIBLE);
        }

        UserLevelBean bean = getPositionData(position);
        holder.tv_level.setText(bean.levelText);
        holder.tv_level_tip.setText(bean.subText);
    }

    class LevelHold extends RecyclerView.ViewHolder {
        View rl_item;
        A stv_dot;
        TextView tv_level;
        TextView tv_level_tip;
        View view_line_bg;
        View view_line_progress;

        public LevelHold(View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            stv_dot = itemView.findViewById(R.id.stv_dot);
            tv_level = itemView.findViewById(R.id.tv_level);
            tv_level_tip = itemView.findViewById(R.id.tv_level_tip);
            view_line_bg = itemView.findViewById(R.id.view_line_bg);
            view_line_progress = itemView.findViewById(R.id.view_line_progress);
        }
    }
}
