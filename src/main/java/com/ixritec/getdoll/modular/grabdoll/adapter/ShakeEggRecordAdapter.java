/*
 * Binds one shake-egg record per row: the player's avatar and nickname, plus a line built from the
 * egg outcome and the record's spaceTime. Rows are created from item_grab_doll_info, and the base
 * adapter supplies each record by position.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomRecordListEntity;

public class ShakeEggRecordAdapter extends MBaseRecyclerAdapter<ShakeEggRecordAdapter.ShakeEggRecordHold, RoomRecordListEntity.DataBean> {

    @Override
    public ShakeEggRecordHold mOnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShakeEggRecordHold(mInflater.inflate(R.layout.item_grab_doll_info, parent, false));
    }

    @Override
    public void mOnBindViewHolder(ShakeEggRecordHold holder, int position) {
        RoomRecordListEntity.DataBean data = getPositionData(position);
        ViewHelper.display(data.portrait, holder.civ_grab_info_head, R.drawable.iv_room_holder);
        holder.tv_grab_info_name.setText(data.nickName);
        // The egg_shake_ten text is the fallback, so any resultType other than 1, 2 or 3 (for
        // example 0) keeps it.
        String descMsg = mContext.getString(R.string.egg_shake_ten);
        if (data.resultType == 1){
            //出黑蛋
            descMsg = mContext.getString(R.string.egg_shake_out_black);
        } else if (data.resultType == 2){
            //出金蛋
            descMsg = mContext.getString(R.string.egg_shake_out_gold);
        } else if (data.resultType == 3){
            //出白蛋
            descMsg = mContext.getString(R.string.egg_shake_out_white);
        }
        // egg_record_des is a format string that takes the chosen outcome text first and spaceTime
        // second.
        holder.tv_grab_info_time.setText(mContext.getString(R.string.egg_record_des, descMsg, data.spaceTime));
    }

    /**
     * Looks up the three child views once per inflated row, so binding only assigns values.
     */
    class ShakeEggRecordHold extends RecyclerView.ViewHolder{
        ImageView civ_grab_info_head;
        TextView tv_grab_info_name;//名称
        TextView tv_grab_info_time;//时间

        public ShakeEggRecordHold(View itemView) {
            super(itemView);
            this.civ_grab_info_head = itemView.findViewById(R.id.civ_grab_info_head);
            this.tv_grab_info_name = itemView.findViewById(R.id.tv_grab_info_name);
            this.tv_grab_info_time = itemView.findViewById(R.id.tv_grab_info_time);
        }
    }

}
