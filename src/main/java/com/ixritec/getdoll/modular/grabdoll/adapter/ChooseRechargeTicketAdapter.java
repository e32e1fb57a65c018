/*
 * Lists discount-card models with one checkbox per row. The final row is a "do not use" option,
 * not a card. The check state lives in mCheckMap, inherited from BaseRecycleAdapter, together with
 * checkedPosition. initCheckMap marks the constructor's position. Checkbox taps and setSelectItem
 * both go through singleCheck, which clears the map before marking a new position, so it leaves at
 * most one row checked. It then refreshes the list, except while a row is being bound.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleAdapter;
import com.ixritec.getdoll.common.utils.LanguageUtils;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.RechargeTypeListEntity;

import i.CF;

import java.util.ArrayList;

public class ChooseRechargeTicketAdapter extends BaseRecycleAdapter<RechargeTypeListEntity.DataBean.CardModelsBean> {

    public static final int TYPE_CHARGE_DISCOUNT = 0;
    public static final int TYPE_YUANQI_DISCOUNT = 1;
    /**
     * Selects which "do not use" string the last row shows. TYPE_CHARGE_DISCOUNT gives
     * not_use_ticket, and any other value gives not_use_discount_card.
     */
    private int type;
    /**
     * Index of the checked row. It becomes -1 once unchecking leaves the map empty.
     */
    private int checkedPosition;
    private boolean isChinese;
    private boolean onBind;

    public ChooseRechargeTicketAdapter(int type,int checkedPosition) {
        this.type = type;
        this.checkedPosition = checkedPosition;
        // The language is sampled once here, and getDiscountName uses only this stored flag.
        isChinese = LanguageUtils.isChinese();
    }

    @Override
    public void initCheckMap(ArrayList<RechargeTypeListEntity.DataBean.CardModelsBean> data) {
        super.initCheckMap(data);
        if(data != null) {
            if(data.size() > checkedPosition)
                mCheckMap.put(checkedPosition,true);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.item_choose_recharge_ticket;
    }

    @Override
    protected void bindView(final int position, View convertView, RechargeTypeListEntity.DataBean.CardModelsBean item) {
        TextView tvDiscountName = convertView.findViewById(R.id.tv_ticket_name);
        CheckBox cbCheck = convertView.findViewById(R.id.checkbox);
        // setChecked on a recycled CheckBox could fire the listener left from an earlier bind, so
        // that listener is cleared first. While
        // onBind is true, singleCheck skips notifyDataSetChanged, so binding cannot trigger a
        // refresh from inside itself.
        cbCheck.setOnCheckedChangeListener(null);
        onBind = true;
        if(mCheckMap != null && mCheckMap.containsKey(position)) {
            cbCheck.setChecked(true);
        } else {
            cbCheck.setChecked(false);
        }
        onBind = false;
        // The colour follows the checkbox state that was just set.
        tvDiscountName.setTextColor(Color.parseColor(cbCheck.isChecked() ? "#00C297" : "#777777"));
        // The last row is always the "do not use" entry, whatever item holds.
        if(position == getData().size() - 1){
            tvDiscountName.setText(CF.getInstance().getString(type == TYPE_CHARGE_DISCOUNT ? R.string.not_use_ticket : R.string.not_use_discount_card));
        }else {
            // The discount name is shown at normal size, with the owned count in smaller text
            // inside brackets.
            tvDiscountName.setText(Html.fromHtml("<font>" + getDiscountName(item.cardConfigDisCount + "") +
                    " <small>(" + CF.getInstance().getString(R.string.has_ticket_num, item.number) + ")</small></font>"));
        }

        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                singleCheck(position,isChecked);
            }
        });
    }

    /**
     * Chinese text puts the raw discount value in front of the discount word. Other languages
     * convert it to a percentage off: "8.5" gives 100 - 85 = 15, shown as "15%". The cast
     * truncates, so "8.55" gives 85.5, then 85, then 15. Math.max keeps values above 10 at "0%".
     */
    private String getDiscountName(String discount) {
        if(isChinese) {
            return discount + CF.getInstance().getString(R.string.charge_discount_ticket_num,CF.getInstance().getString(R.string.discount));
        } else {
            int discountNum = 100 - (int)(NumberUtils.getDouble(discount) * 10);
            return CF.getInstance().getString(R.string.charge_discount_ticket_num,Math.max(discountNum,0) + "%");
        }
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    /**
     * Toggles a row. A row mapped to true is unchecked. A row mapped to false passes false, which
     * removes it. A row not in the map is checked.
     */
    public void setSelectItem(int position) {
        if(mCheckMap.containsKey(position)) {
            if(mCheckMap.get(position)) {
                singleCheck(position,!mCheckMap.get(position));
            } else {
                singleCheck(position,mCheckMap.get(position));
            }
        } else {
            singleCheck(position,true);
        }
    }

    /**
     * Checking clears every other entry first, which keeps the selection single. Unchecking
     * removes only this position and resets checkedPosition to -1 when nothing is left.
     */
    private void singleCheck(int position,boolean checked) {
        if(checked) {
            mCheckMap.clear();
            mCheckMap.put(position,true);
            checkedPosition = position;
        } else {
            mCheckMap.remove(position);
            if(mCheckMap.size() == 0)
                checkedPosition = -1;
        }
        // The onBind check stops a setChecked call made inside bindView from starting a full
        // refresh in the middle of binding.
        if(!onBind)
            notifyDataSetChanged();
    }
}
