/*
 * Shows a user's game records as rows with a thumbnail, a title, a localized time and a colored
 * status. The status text and color depend on both roomType and status: claw-type rooms report a
 * fail, catch or machine error, room types 3 and 8 report success, room type 4 reports the egg
 * color won, and room type 6 reports in progress, success or an error. Red (#ff3636) marks
 * failures and unfinished states, and green (#37cf77) marks successes. Any other room type shows
 * "--".
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleViewHolderAdapter;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.grabdoll.entity.GameRecordListEntity;

import i.CF;

public class GameRecordAdapter extends BaseRecycleViewHolderAdapter<GameRecordListEntity.DataBean, GameRecordAdapter.ViewHolder> {

    @Override
    protected int getLayout() {
        return R.layout.item_grabdollrecord_adapter;
    }

    @Override
    protected ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void bindViewHolder(int pos, ViewHolder holder, GameRecordListEntity.DataBean data) {
        ViewHelper.display(data.thumb, holder.mIvImg, R.drawable.iv_default_doll);
        // The title comes from getRoomName, which depends on the room type.
        holder.mTvDollName.setText(getRoomName(data));
        // createTime is formatted by DateUtils.getCountryDateTime for the device's country.
        holder.mTvCatchTime.setText(DateUtils.getCountryDateTime(data.createTime));
        if (data.roomType == 0 || data.roomType == 2) {
            switch (data.status) {
                // For room types 0 and 2, status 0 and 1 both count as a failed catch and share
                // one branch.
                case 0: //抓取失败
                case 1:
                    holder.mTvState.setText(CF.getInstance().getString(R.string.doll_catch_fail));
                    holder.mTvState.setTextColor(Color.parseColor("#ff3636"));
                    break;
                case 2: //抓取成功
                    holder.mTvState.setText(CF.getInstance().getString(R.string.doll_catched));
                    holder.mTvState.setTextColor(Color.parseColor("#37cf77"));
                    break;
                case 3: //设备故障
                    holder.mTvState.setText(CF.getInstance().getString(R.string.doll_machine_error));
                    holder.mTvState.setTextColor(Color.parseColor("#ff3636"));
                    break;
            }
        } else if (data.roomType == 3 || data.roomType == 8) {
            // Room types 3 and 8 always show success, whatever their status is.
            holder.mTvState.setText(CF.getInstance().getString(R.string.doll_up_machine_suc));
            holder.mTvState.setTextColor(Color.parseColor("#37cf77"));
        } else if (data.roomType == 1) {
            // For room type 1, only status 0 has its own text; every other status shows "--".
            if (data.status == 0){
                holder.mTvState.setText(CF.getInstance().getString(R.string.doll_machine_init));
                holder.mTvState.setTextColor(Color.parseColor("#ff3636"));
            } else {
                holder.mTvState.setText("--");
            }
        } else if (data.roomType == 4) {
            //扭蛋机
            holder.mTvState.setTextColor(Color.parseColor("#37cf77"));
            if (data.status == 1) {
                //黑蛋
                holder.mTvState.setText(CF.getInstance().getString(R.string.egg_black));
            } else if (data.status == 2) {
                //金蛋
                holder.mTvState.setText(CF.getInstance().getString(R.string.egg_gold));
            } else {
                //白蛋
                holder.mTvState.setText(CF.getInstance().getString(R.string.egg_white));
            }
        } else if (data.roomType == 6) {
            // Room type 6 shows status 0 as still playing in red, status 1 as success in green,
            // and any other value as an error in red.
            if (data.status == 0) {
                holder.mTvState.setTextColor(Color.parseColor("#ff3636"));
                holder.mTvState.setText(CF.getInstance().getString(R.string.gaming));
            } else if (data.status == 1) {
                holder.mTvState.setTextColor(Color.parseColor("#37cf77"));
                holder.mTvState.setText(CF.getInstance().getString(R.string.doll_up_machine_suc));
            } else {
                holder.mTvState.setText(CF.getInstance().getString(R.string.game_error));
                holder.mTvState.setTextColor(Color.parseColor("#ff3636"));
            }
        } else {
            //其他暂时不显示
            holder.mTvState.setText("--");
        }
    }

    /**
     * Views are looked up once per holder, so bindViewHolder does no view searches.
     */
    public class ViewHolder extends BaseViewHolder {
        ImageView mIvImg;
        TextView mTvDollName;
        TextView mTvCatchTime;
        TextView mTvState;

        public ViewHolder(View convertView) {
            super(convertView);
            mIvImg = (ImageView) convertView.findViewById(R.id.iv_image);
            mTvDollName = (TextView) convertView.findViewById(R.id.tv_doll_name);
            mTvCatchTime = (TextView) convertView.findViewById(R.id.tv_catch_time);
            mTvState = (TextView) convertView.findViewById(R.id.tv_state);
        }
    }

    //商品名
    private String getRoomName(GameRecordListEntity.DataBean bean) {
        // Rooms of type 8 show the room's name; every other type shows the goods name.
        if (bean.roomType == 8) {
            return bean.roomName;
        }
        return bean.goodsName;
    }
}
