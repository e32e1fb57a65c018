/*
 * Shows two centered dialogs. The first is a phone-binding form that requests a verification code
 * and submits the phone number and code through SystemAPI. The second is a sign-in reward dialog
 * showing the coins gained. The form checks its trimmed inputs and shows toasts before any network
 * call. The reward dialog can be closed only with its close icon, which notifies an optional
 * signDismissCallback and logs an analytics event.
 */
package com.ixritec.getdoll.modular.grabdoll.dialog.task;

import a.ToastUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.KeyboardUtil;
import com.ixritec.getdoll.modular.system.api.SystemAPI;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;

public class TaskDialogUtils {

    /**
     * Back press can cancel this form, but a touch outside it cannot.
     */
    public static void showFirstInRechargeDialog(final Context context) {
        final Dialog firstSginDialog = new Dialog(context, R.style.dialog_base_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_first_in_dailytask, null);
        TextView mTvSendVerficode = (TextView) view.findViewById(R.id.tv_send_verficode);
        EditText mEtPhone = (EditText) view.findViewById(R.id.et_phone);
        EditText mEtPwd = (EditText) view.findViewById(R.id.et_pwd);
        TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);

        // The button view itself is passed to SystemAPI.getVerficode along with the trimmed phone
        // number.
        mTvSendVerficode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, e.g. "  " trims to length 0
                // and only the toast is shown.
                if (mEtPhone.getText().toString().trim().length() == 0) {
                    ToastUtils.toast(context.getString(R.string.user_input_phone_number_tip));
                } else {
                    SystemAPI.getVerficode(context, mEtPhone.getText().toString().trim(), mTvSendVerficode);
                }
            }
        });
        // The phone is checked before the code, so only one toast appears per tap. Only when both
        // are non-empty does it hide the keyboard, call bindPhoneNum with a null final argument,
        // and dismiss at once, without waiting for any result.
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEtPhone.getText().toString().trim().length() == 0) {
                    ToastUtils.toast(context.getString(R.string.user_input_phone_number_tip));
                } else if (mEtPwd.getText().toString().trim().length() == 0) {
                    ToastUtils.toast(context.getString(R.string.user_input_msm_tip));
                } else {
                    KeyboardUtil.hideKeyboard(context, mEtPwd);
                    SystemAPI.bindPhoneNum(context, mEtPhone.getText().toString().trim(), mEtPwd.getText().toString().trim(), null);
                    firstSginDialog.dismiss();
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstSginDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstSginDialog.dismiss();
            }
        });

        Window window = firstSginDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;    //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        firstSginDialog.setContentView(view);
        firstSginDialog.setCancelable(true);
        firstSginDialog.setCanceledOnTouchOutside(false);
        firstSginDialog.show();
    }

    /**
     * The coin count is shown with a leading plus, e.g. coin 5 displays "+5".
     */
    public static void showSignSuccessDialog(final Context context, int coin, final signDismissCallback callback) {
        final Dialog signSuccessDialog = new Dialog(context, R.style.dialog_base_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sign_success, null);

        TextView tvSignCoin = (TextView) view.findViewById(R.id.tv_sign_coin);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);

        tvSignCoin.setText("+" + coin);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signSuccessDialog.dismiss();
                // The callback is optional; a null callback just skips notification.
                if (callback != null) callback.signDismiss();

                UMStatisticsHelper.onEvent(context, "close_sign");
            }
        });

        Window window = signSuccessDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // A 60-pixel left and right decor padding insets the MATCH_PARENT window, so the card does
        // not touch the screen edges.
        window.getDecorView().setPadding(60, 0, 60, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;    //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        signSuccessDialog.setContentView(view);
        // With back press and outside touch both disabled, the close icon is the only way out, so
        // signDismiss and the close_sign event fire whenever the dialog is closed.
        signSuccessDialog.setCancelable(false);
        signSuccessDialog.setCanceledOnTouchOutside(false);
        // A finishing Activity returns before show(). If the context is not an Activity, the
        // failed cast is caught and printed, and the dialog is still shown.
        try {
            if (((Activity) context).isFinishing()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        signSuccessDialog.show();
    }

    /**
     * Implemented by callers that need to react after the sign-success dialog is closed.
     */
    public interface signDismissCallback {
        void signDismiss();
    }
}
