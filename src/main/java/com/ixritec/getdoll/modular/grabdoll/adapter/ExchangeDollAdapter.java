/*
 * Shows the dolls that can be picked for exchange as image cells, where at most one cell shows a
 * tick. singleCheck sets the chosen item's isChecked flag, and bindView turns that flag into the
 * tick's visibility on the next redraw.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleAdapter;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.grabdoll.entity.ExchangeDollListEntity;

public class ExchangeDollAdapter extends BaseRecycleAdapter<ExchangeDollListEntity.DataBean> {
    @Override
    protected int getLayout() {
        return R.layout.item_exchange_doll;
    }

    @Override
    protected void bindView(int position, View view, ExchangeDollListEntity.DataBean data) {
        ImageView ivPicture = view.findViewById(R.id.iv_picture);
        ImageView ivChoosed = view.findViewById(R.id.iv_choosed);

        // GONE rather than INVISIBLE, so an unchecked cell takes no space for the tick.
        ivChoosed.setVisibility(data.isChecked ? View.VISIBLE : View.GONE);

        //加载图片
        CharSequence tag = (CharSequence) ivPicture.getTag(R.id.iv_picture);
        if (!TextUtils.equals(tag, data.goodsPic1)) {
            ViewHelper.display(data.goodsPic1, ivPicture, R.drawable.iv_room_holder, 5);
            ivPicture.setTag(R.id.iv_picture, data.goodsPic1);
        }
    }

    /**
     * Checks the item at position and clears every other non-null item, then redraws the whole
     * list; for example, position 2 in four items leaves only index 2 checked, and a position
     * outside the list clears them all.
     */
    public void singleCheck(int position){
        for (int i = 0; i < getData().size(); i++) {
            ExchangeDollListEntity.DataBean item = getData().get(i);
            if(item == null) continue;
            if (position != i){
                item.isChecked = false;
            } else {
                item.isChecked = true;
            }
        }
        notifyDataSetChanged();
    }
}
