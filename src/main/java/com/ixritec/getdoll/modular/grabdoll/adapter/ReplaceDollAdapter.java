/*
 * Shows replacement dolls as rows of name, picture and check mark, and keeps single-choice
 * selection in each item's own isCheck flag. A caller passes a tapped position to singleCheck,
 * which updates the flags and redraws every row so bindView shows or hides each check mark.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleAdapter;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.grabdoll.entity.ReplaceDollListEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.ReplaceDollListEntity.DataBean;

public class ReplaceDollAdapter extends BaseRecycleAdapter<ReplaceDollListEntity.DataBean> {


    @Override
    protected int getLayout() {
        return R.layout.item_replace_doll;
    }

    @Override
    protected void bindView(int position, View view, final DataBean bean) {
        ImageView iv_pic = view.findViewById(R.id.iv_pic);
        TextView tv_doll_name = view.findViewById(R.id.tv_doll_name);
        RelativeLayout rl_check = view.findViewById(R.id.rl_check);

        tv_doll_name.setText(bean.goodsName);
        rl_check.setVisibility(bean.isCheck ? View.VISIBLE : View.GONE);

        // The picture URL is kept as a tag on the ImageView under R.id.iv_pic. A rebind with the
        // same URL, such as after singleCheck, skips reloading the image.
        if (!TextUtils.equals((String) iv_pic.getTag(R.id.iv_pic), bean.goodsPic)) {
            ViewHelper.display(bean.goodsPic, iv_pic, R.drawable.iv_room_holder, 6);
            iv_pic.setTag(R.id.iv_pic, bean.goodsPic);
        }
    }

    /**
     * Tapping the checked item unchecks it, so at most one item stays checked. For example, with
     * item 2 checked, singleCheck(2) leaves none checked and singleCheck(3) then checks only item
     * 3. Null items are skipped, and a position outside the list clears all checks.
     */
    public void singleCheck(int position) {
        DataBean item;
        for (int i = 0; i < getData().size(); i++) {
            item = getData().get(i);
            if (item != null) {
                if (position == i) {
                    item.isCheck = !item.isCheck;
                } else {
                    item.isCheck = false;
                }
            }
        }
        notifyDataSetChanged();
    }
}
