/*
 * Shows the user's item cards, choosing each row's title, subtitle, background, text color and
 * status badge from the card's cardConfigType and status. Types 1, 6 and 7 get their title and
 * expiry text, and the color and drawable arrays are indexed by cardConfigType - 1 and status - 1.
 * isClickStatus decides whether a card is shown in its usable colors or the gray background.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleAdapter;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.LanguageUtils;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.MyTicketEntity;

import i.CF;

/**
 * 我的道具卡
 */
public class MyTicketAdapter extends BaseRecycleAdapter<MyTicketEntity.DataBean> {

    /**
     * Title and content colors for usable cards, indexed by cardConfigType - 1, so type 1 uses
     * "#e5854e" and types 2 to 7 use white.
     */
    private String[] textColorUnUse = new String[]{"#e5854e", "#ffffff","#ffffff","#ffffff","#ffffff","#ffffff","#ffffff"};
    /**
     * Status badges indexed by status - 1: status 2 and 3 show iv_ticket_expired, status 4 shows
     * iv_ticket_expired, status 1 maps to 0.
     */
    private int[] statusDrawId = {0, R.drawable.iv_ticket_used, R.drawable.iv_ticket_expired, R.drawable.iv_ticket_expired};

    /**
     * Usable-card backgrounds indexed by cardConfigType - 1: type 1 is yellow, types 2 to 6 share
     * one image and type 7 has its own.
     */
    private int[] bgDrawIdUnUse = {R.drawable.iv_ticket_bg_yellow, R.drawable.img_ticket_push_try_card,R.drawable.img_ticket_push_try_card,
            R.drawable.img_ticket_push_try_card,R.drawable.img_ticket_push_try_card,R.drawable.img_ticket_push_try_card,R.drawable.img_ticket_egg_try_card};
    private boolean isChinese;


    public MyTicketAdapter() {

        // Language is read once here, so the discount title format stays fixed for this adapter.
        isChinese = LanguageUtils.isChinese();
    }

    @Override
    protected int getLayout() {
        return R.layout.item_my_ticket;
    }

    @Override
    protected void bindView(int position, View v, MyTicketEntity.DataBean o) {
        ImageView iv_status = v.findViewById(R.id.iv_status);
        View rl_root = v.findViewById(R.id.rl_root);
        TextView tv_title = v.findViewById(R.id.tv_title);
        TextView tv_content = v.findViewById(R.id.tv_content);

        int cardConfigType = o.cardConfigType;
        int status = o.status;

        /**
         * 刷新标题和内容
         */
        if (cardConfigType == 1) {
           // Discount cards show their expiry time and a discount title.
           tv_content.setText(CF.getInstance().getString(R.string.user_ticket_time_to_mun, DateUtils.getCountryDateTime(o.expirationDateTime)));

            if(isChinese){

                tv_title.setText(o.cardConfigDisCount +  CF.getInstance().getString(R.string.charge_discount_ticket_num,CF.getInstance().getString(R.string.discount)));
            }else {
                // Non-Chinese titles show the percentage off; if getDouble yields 8.5, disCount is
                // 100 - 85 = 15 and the title shows 15%, while 12 gives -20, clamped to 0%.
                int disCount = 100 - (int) (NumberUtils.getDouble(o.cardConfigDisCount) * 10);

                tv_title.setText(CF.getInstance().getString(R.string.charge_discount_ticket_num, Math.max(disCount, 0) + "%"));
            }

        } else if (cardConfigType == 2) {

        } else if (cardConfigType == 3) {

        } else if (cardConfigType == 4) {

        } else if (cardConfigType == 5) {

        } else if (cardConfigType == 6) {
            tv_title.setText(CF.getInstance().getString(R.string.user_push_try_card_detail));
            tv_content.setText(CF.getInstance().getString(R.string.user_ticket_time_to_mun, DateUtils.getCountryDateTime(o.expirationDateTime)));
        } else if (cardConfigType == 7) {
            tv_title.setText(CF.getInstance().getString(R.string.user_egg_try_card_detail));
            tv_content.setText(CF.getInstance().getString(R.string.user_ticket_time_to_mun, DateUtils.getCountryDateTime(o.expirationDateTime)));

        }

        /**
         *  刷新状态
         */
        if (cardConfigType <= 7 && status <= 4) {
            boolean isClick = isClickStatus(cardConfigType, status);
            rl_root.setBackgroundResource(isClick ? bgDrawIdUnUse[cardConfigType - 1] : R.drawable.iv_ticket_bg_gray);
            // A usable card shows the status-4 badge or nothing, e.g. status 1 shows
            // R.drawable.trans; an unusable status-2 card shows statusDrawId[1].
            iv_status.setImageResource(isClick ? status == 4 ? statusDrawId[status - 1] : R.drawable.trans : statusDrawId[status - 1]);

            tv_title.setTextColor(Color.parseColor(isClick ? textColorUnUse[cardConfigType - 1] : "#ffffff"));
            tv_content.setTextColor(Color.parseColor(isClick ? textColorUnUse[cardConfigType - 1] : "#ffffff"));

        }


    }

    /**
     * 是否可以使用
     *
     * @param cardConfigType
     * @param status
     * @return
     */
    public boolean isClickStatus(int cardConfigType, int status) {
        // Usable means status 1 for any type, or status 4 for type 4 only.
        if (cardConfigType == 4 && status == 4)
            return true;
        if (status == 1)
            return true;

        return false;
    }
}
