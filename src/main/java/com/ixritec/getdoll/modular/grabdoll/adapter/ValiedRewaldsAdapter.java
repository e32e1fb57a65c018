/*
 * Shows delivery reward pictures with a check mark for the items the user has selected. multiCheck
 * flips one item's isChecked flag and rebinds the list, and bindView reads that flag for each row.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleAdapter;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.grabdoll.entity.MyDollListEntity;

public class ValiedRewaldsAdapter extends BaseRecycleAdapter<MyDollListEntity.DataBean.ActivityDeliveryModelsBean> {
    @Override
    protected int getLayout() {
        return R.layout.item_valied_rewalds_adapter;
    }

    @Override
    protected void bindView(int position, View inflate, MyDollListEntity.DataBean.ActivityDeliveryModelsBean bean) {

        ImageView iv_picture = inflate.findViewById(R.id.iv_picture);
        ImageView iv_check = inflate.findViewById(R.id.iv_check);
        iv_check.setVisibility(bean.isChecked ? View.VISIBLE : View.GONE);

        // The view's tag records which picture URL it last loaded. A recycled row that already
        // shows the same giftPic skips another image request.
        String tag = (String) iv_picture.getTag(R.id.iv_picture);
        if (!TextUtils.equals(tag, bean.giftPic)) {
            ViewHelper.display(bean.giftPic, iv_picture, R.drawable.iv_room_holder, 4);
            iv_picture.setTag(R.id.iv_picture, bean.giftPic);
        }
    }

    /**
     * Toggles only the item at position and leaves the others unchanged, so several items can be
     * checked at once. A position outside the list toggles nothing but still rebinds every row.
     */
    public void multiCheck(int position) {

        for (int i = 0; i < mDataList.size(); i++) {

            MyDollListEntity.DataBean.ActivityDeliveryModelsBean bean = mDataList.get(i);

            if (position == i)
                bean.isChecked = !bean.isChecked;

        }

        notifyDataSetChanged();

    }
}
