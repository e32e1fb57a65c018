/*
 * Binds a room record row with the nickname, the avatar and one detail line. isPushCoin decides
 * the detail format: when it is set, the line uses both money and spaceTime, and otherwise only
 * spaceTime. setPushCoin only changes the field, so rows that are already bound keep their text
 * until they are bound again.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleAdapter;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomRecordListEntity;

import i.CF;

public class DollCatchRecordAdapter extends BaseRecycleAdapter<RoomRecordListEntity.DataBean> {

    /**
     * False unless setPushCoin is called. Read on each bind to pick the string format.
     */
    private boolean isPushCoin;

    @Override
    protected int getLayout() {
        return R.layout.item_grab_doll_info;
    }

    @Override
    protected void bindView(int position, View convertView, RoomRecordListEntity.DataBean item) {
        TextView doll_catch_name = (TextView) convertView.findViewById(R.id.tv_grab_info_name);
        TextView doll_catch_time = (TextView) convertView.findViewById(R.id.tv_grab_info_time);
        ImageView civ_doll_head = (ImageView) convertView.findViewById(R.id.civ_grab_info_head);
        doll_catch_name.setText(item.nickName);
        if (isPushCoin) {
            doll_catch_time.setText(CF.getInstance().getString(R.string.push_coin_mun, item.money, item.spaceTime));
        } else {
            doll_catch_time.setText(CF.getInstance().getString(R.string.doll_catch_time, item.spaceTime));
        }
        // The avatar loads from item.portrait, with default_image as the fallback drawable.
        ViewHelper.display(item.portrait, civ_doll_head, R.drawable.default_image);
    }

    public void setPushCoin(boolean pushCoin) {
        isPushCoin = pushCoin;
    }
}
