/*
 * Builds and shows a dialog telling the user how many days a stored doll is kept, with the day
 * count picked from the user level. The confirm button stays disabled until the user ticks a
 * selectable area. Only a confirm tap clears the first-doll-in flag, so closing the dialog any
 * other way leaves the flag as it was.
 */
package com.ixritec.getdoll.modular.grabdoll.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.grabdoll.dialog.ComDlgUtils;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import i.CF;

public class DollDialogUtils {
    //按用户等级返回娃娃存放天数
    private static String getSaveDayWithLevel() {
        int level = UserUtils.getUserLevel(CF.getInstance());
        String reserveDays;
        if (level <= 1) {
            reserveDays = "7";
        } else if (level == 2) {
            reserveDays = "14";
        } else {
            reserveDays = "30";
        }
        return reserveDays;
    }

    public static Dialog showDollSaveDaysDialog(Context mContext) {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        final Dialog pushTakeDlg = new Dialog(mContext, R.style.CommonDialog);
        Window window = pushTakeDlg.getWindow();
        ComDlgUtils.setDlgComWidthAttributes(pushTakeDlg, false);
        window.setGravity(Gravity.CENTER);
        View view = inflater.inflate(R.layout.dialog_save_doll_days, null);
        pushTakeDlg.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvContent = view.findViewById(R.id.txt_content);
        final TextView tvOk = view.findViewById(R.id.txt_ok);
        final View lytSelect = view.findViewById(R.id.lyt_select);
        tvContent.setText(mContext.getString(R.string.doll_first_in_deposit_level_tip,
                getSaveDayWithLevel()));
        // Confirm starts disabled; the listener below flips the area's selected state on each tap
        // and copies it onto the button, so a second tap disables confirm again.
        tvOk.setEnabled(false);
        lytSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean eligibility = !v.isSelected();
                v.setSelected(eligibility);
                tvOk.setEnabled(eligibility);
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This is the only path that clears the first-doll-in flag; any other dismissal
                // leaves it set.
                UserUtils.setFirstDollIn(mContext, false);
                pushTakeDlg.dismiss();
            }
        });
        pushTakeDlg.setContentView(view);

        pushTakeDlg.show();

        return pushTakeDlg;
    }

    public static Dialog showPushTakeOverDlg(Context mContext, String mDeviceId, boolean fromQrTake) {
        return null;
    }
}
