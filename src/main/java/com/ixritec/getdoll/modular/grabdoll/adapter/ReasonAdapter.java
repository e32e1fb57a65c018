/*
 * Shows a list of appeal reasons, one row per entry, with each row displaying the entry's type
 * text and passing a tap on the row root to an optional listener. The base adapter binds rows
 * through getLayout and bindView. The listener lives in a single field that
 * setOnReasonClickListener sets.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleAdapter;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.entity.AppealListEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.AppealListEntity.DataBean;

public class ReasonAdapter extends BaseRecycleAdapter<AppealListEntity.DataBean> {

    private OnReasonClickListener onReasonClickListener;

    @Override
    protected int getLayout() {
        return R.layout.item_reason;
    }

    @Override
    protected void bindView(int position, View view, final DataBean info) {

        // A null entry leaves the recycled row showing whatever it held before, including its old
        // click handler.
        if(info ==null)return;
        TextView tv_reason = view.findViewById(R.id.tv_reason);
        View ll_root = view.findViewById(R.id.ll_root);

        if(!StringUtil.isEmpty(info.type)) {
            // String.replace swaps every literal occurrence of the separator constant for a line
            // break, so one type string can span several lines.
            tv_reason.setText(info.type.replace(Constans.BARRAGE_SPLITE_REGEX, "\n"));
        }else{
            tv_reason.setText("--");
        }

        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener set after the rows were bound still
                // receives taps.
                if (onReasonClickListener != null) {
                    onReasonClickListener.onReasonClick(info);
                }
            }
        });

    }

    public void setOnReasonClickListener(OnReasonClickListener onReasonClickListener) {
        this.onReasonClickListener = onReasonClickListener;
    }

    public interface OnReasonClickListener {
        void onReasonClick(DataBean bean);
    }

}
