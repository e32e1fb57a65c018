/*
 * Binds system notices into item_system_notice_v3 rows, showing the time, the content and a
 * read/unread dot. A right-hand arrow is shown or hidden depending on messageType. The base
 * adapter calls bindView for each position with that position's bean.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import a.A;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleAdapter;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.SystemMsgEntity;

import i.CF;

public class SystemMsgAdapter extends BaseRecycleAdapter<SystemMsgEntity.DataBeanList> {

    @Override
    protected int getLayout() {
        return R.layout.item_system_notice_v3;
    }

    @Override
    protected void bindView(int position, View inflate, SystemMsgEntity.DataBeanList bean) {
         A tvDot = inflate.findViewById(R.id.tv_dot);
         TextView tvTime = inflate.findViewById(R.id.tv_time);
         TextView tvContent = inflate.findViewById(R.id.tv_content);
         ImageView ivRight = inflate.findViewById(R.id.iv_right);

        // createTime goes through DateUtils.getCountryDateTime for display instead of being shown
        // raw.
        tvTime.setText(DateUtils.getCountryDateTime(bean.createTime));
        // Plain content is set first for every type; type 34 replaces it below with HTML-rendered
        // text from the same field.
        tvContent.setText(bean.messageContent);

        // The default branch and type 1 with an empty URL hide the arrow. Type 34 leaves it
        // as the recycled view already had it.
        switch (bean.messageType) {
            case 1:
                if (!TextUtils.isEmpty(bean.messageUrl)) {
                    ivRight.setVisibility(View.VISIBLE);
                } else {
                    ivRight.setVisibility(View.GONE);
                }
                break;
            case 5:
                ivRight.setVisibility(View.VISIBLE);
                break;
            case 8:
            case 17:
            case 21:
            case 28:
            case 4:
            case 33:
                ivRight.setVisibility(View.VISIBLE);
                break;
            case 13:
            case 12:
            case 14:
                ivRight.setVisibility(View.VISIBLE);
                break;
            case 26:
            case 10:
                ivRight.setVisibility(View.VISIBLE);
                break;
            case 34:
                // Html.fromHtml turns the markup in messageContent into styled text, so tags are
                // not shown literally.
                tvContent.setText(Html.fromHtml(bean.messageContent));
                break;
            default:
                ivRight.setVisibility(View.GONE);
                break;
        }

        // Only status 1 counts as read; every other value, including 0, takes the unread branch.
        // Both branches set the dot and the text colour, so a recycled row never keeps the
        // previous item's read state.
        if (bean.status == 1) {
            //已读
            tvDot.setVisibility(View.GONE);
            tvContent.setTextColor(ContextCompat.getColor(CF.getInstance(), R.color.text_999));
        } else {
            //未读
            tvDot.setVisibility(View.VISIBLE);
            tvDot.setFillColor("#ff5a6e");
            tvContent.setTextColor(ContextCompat.getColor(CF.getInstance(), R.color.text_333));
        }
    }
}
