/*
 * Shows two account dialogs: one that binds a phone number using an SMS code, and one that
 * collects an invitation code. Each method inflates its own layout, wires button listeners that
 * validate the EditText input, configures the window and then shows the dialog. The bind-phone
 * dialog reports through BindPhoneCallback and dismisses itself when it submits. The invitation
 * dialog passes the code to InvitationCallBack and stays open, returning the Dialog for the caller
 * to close. A static alphanumeric InputFilter is shared by every invitation dialog.
 */
package com.ixritec.getdoll.modular.grabdoll.dialog.account;

import a.ToastUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.KeyboardUtil;
import com.ixritec.getdoll.modular.grabdoll.bean.DialogSceneBean;
import com.ixritec.getdoll.modular.grabdoll.utils.ValidatorUtil;
import com.ixritec.getdoll.modular.system.api.SystemAPI;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountDialogUtils {

    /**
     * Matches one ASCII letter or digit. The filter uses find(), so one such character anywhere in
     * the inserted text is enough.
     */
    private static final Pattern pattern = Pattern.compile("[a-zA-Z0-9]");
    /**
     * Stateless and shared by every invitation dialog. Returning "" drops the inserted text, while
     * null keeps it as typed: "a" is kept, "-" is dropped, and pasting "a-b" is kept whole because
     * 'a' matches. A deletion has an empty source and gets "", which still removes the text.
     */
    private static InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(source);
            if (!matcher.find()) {
                return "";
            }
            return null;
        }
    };

    /**
     * 绑定手机号码
     */
    public static void showBindPhoneDialog(Context context, DialogSceneBean sceneBean, BindPhoneCallback callback) {
        // Delegates with the success toast enabled.
        showBindPhoneDialog(context, sceneBean, callback, false);
    }

    /**
     * 绑定手机号码
     * @param noShowVerifySuccessToast 不显示完成认证的toast
     */
    public static void showBindPhoneDialog(Context context, DialogSceneBean sceneBean, BindPhoneCallback callback,
                                           boolean noShowVerifySuccessToast) {
        // Returns nothing, so results reach the caller only through callback.
        Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_bind_phone, null);
        TextView mTvSendVerficode = (TextView) dialogView.findViewById(R.id.tv_send_verficode);
        EditText mEtPhone = (EditText) dialogView.findViewById(R.id.et_phone);
        EditText mEtPwd = (EditText) dialogView.findViewById(R.id.et_pwd);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
        TextView tvSubmit = dialogView.findViewById(R.id.tv_submit);
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        // noticeType 0 shows the verify-for-reward texts. A value of 1 shows the notify texts and
        // relabels the submit button. Any other value keeps the layout's texts.
        if (sceneBean.noticeType == 0) {
            tvTitle.setText(context.getString(R.string.user_phone_verify));
            tvContent.setText(context.getString(R.string.user_phone_verify_reward));
        } else if (sceneBean.noticeType == 1) {
            tvTitle.setText(context.getString(R.string.user_phone_notify));
            tvContent.setText(context.getString(R.string.user_phone_notify_verify));
            tvSubmit.setText(context.getString(R.string.user_setting));
        }

        // An empty phone number, or the literal string "null", is not prefilled. Otherwise the
        // number is filled in and the cursor moves to its end.
        if (!TextUtils.isEmpty(sceneBean.phoneNum) && !TextUtils.equals("null", sceneBean.phoneNum)) {
            mEtPhone.setText(sceneBean.phoneNum);
            mEtPhone.setSelection(mEtPhone.getText().length());
        }

        mTvSendVerficode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed number must be non-empty and match the pattern: an optional 86 or
                // +86, then 1 and ten more digits whose leading digits fall in the listed ranges.
                // Only then is a code requested, with the send view passed along to the API call.
                if (mEtPhone.getText().toString().trim().length() == 0) {
                    ToastUtils.toast(context.getString(R.string.user_input_phone_number_tip));
                } else if (!ValidatorUtil.isMatch(mEtPhone.getText().toString().trim(),
                        "^(?:\\+?86)?1(?:3\\d{3}|5[^4\\D]\\d{2}|8\\d{3}|7(?:[0135-9]\\d{2}|4(?:0\\d|1[0-2]|9\\d))|9[0135-9]\\d{2}|6[2567]\\d{2}|4[579]\\d{2})\\d{6}$")) {
                    ToastUtils.toast(context.getString(R.string.user_input_phone_error_tip));
                } else {
                    SystemAPI.getVerficode(context, mEtPhone.getText().toString().trim(), mTvSendVerficode);
                }
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: phone empty, phone pattern, code empty. The first
                // failure shows its toast and stops the submit.
                if (mEtPhone.getText().toString().trim().length() == 0) {
                    ToastUtils.toast(context.getString(R.string.user_input_phone_number_tip));
                } else if (!ValidatorUtil.isMatch(mEtPhone.getText().toString().trim(),
                        "^(?:\\+?86)?1(?:3\\d{3}|5[^4\\D]\\d{2}|8\\d{3}|7(?:[0135-9]\\d{2}|4(?:0\\d|1[0-2]|9\\d))|9[0135-9]\\d{2}|6[2567]\\d{2}|4[579]\\d{2})\\d{6}$")) {
                    ToastUtils.toast(context.getString(R.string.user_input_phone_error_tip));
                } else if (mEtPwd.getText().toString().trim().length() == 0) {
                    ToastUtils.toast(context.getString(R.string.user_input_msm_tip));
                } else {
                    KeyboardUtil.hideKeyboard(context, mEtPwd);
                    // The dialog is dismissed as soon as the request starts, without waiting for
                    // its result. The lambda later toasts on success only for noticeType 0 when
                    // the toast is not suppressed, then forwards success to callback.
                    SystemAPI.bindPhoneNum(context, mEtPhone.getText().toString().trim(),
                            mEtPwd.getText().toString().trim(), (SystemAPI.BindPhoneCallback) success -> {
                                if (sceneBean.noticeType == 0 && success && !noShowVerifySuccessToast) {
                                    ToastUtils.toast(context.getString(R.string.verify_suc));
                                }
                                if (callback != null) {
                                    callback.bindSuccess(success);
                                }
                             });
                    dialog.dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this button calls cancle(). Back also closes the dialog because it is
                // cancelable, but no callback runs then.
                KeyboardUtil.hideKeyboard(context, mEtPhone);
                dialog.dismiss();
                if (callback != null) {
                    callback.cancle();
                }
            }
        });
        // The window is set up before setContentView and show. Full width with zero decor padding
        // lets the layout span the whole screen width.
        Window window = dialog.getWindow();
        //设置dialog的显示位置
        window.setGravity(Gravity.CENTER);
        //去掉dialog内容布局显示的左右边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Returns the dialog so the caller can close it, because submitting a code does not dismiss
     * it.
     */
    public static Dialog showInputInvitationCodeDialog(Context context, InvitationCallBack invitationCallBack) {
        Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_input_invitation_code, null);
        TextView tvLeft = (TextView) dialogView.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) dialogView.findViewById(R.id.tv_right);
        EditText mEtInvitationCode = (EditText) dialogView.findViewById(R.id.et_invitation_code);
        // Input is limited to text containing a letter or digit, and to at most six characters.
        mEtInvitationCode.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(6)});

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty trimmed code only shows a toast. Otherwise the trimmed code goes to
                // invitationCallBack, and a null callback makes this button do nothing.
                if (TextUtils.isEmpty(mEtInvitationCode.getText().toString().trim())) {
                    ToastUtils.toast(context.getString(R.string.user_input_invite_code_tip));
                } else {
                    if (invitationCallBack != null) {
                        invitationCallBack.invitationCode(mEtInvitationCode.getText().toString().trim());
                    }
                }
            }
        });
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden through the window token before dismissal, and
                // cancel_fill_invitation() is called afterwards.
                KeyboardUtil.hideKeyboard(context, dialog.getWindow().getDecorView().getWindowToken());
                dialog.dismiss();
                BuriedPointUtils.cancel_fill_invitation();
            }
        });
        // Unlike the bind-phone dialog, the decor view keeps 60 pixels of padding on each side, so
        // the full-width window leaves a margin.
        Window window = dialog.getWindow();
        //设置dialog的显示位置
        window.setGravity(Gravity.CENTER);
        //设置dialog内容布局显示的左右边距
        window.getDecorView().setPadding(60, 0, 60, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // If the host Activity is finishing, the dialog is returned without being shown. A context
        // that is not an Activity throws ClassCastException here, which is caught and printed, and
        // the dialog is then shown anyway.
        try {
            if (((Activity) context).isFinishing()) {
                return dialog;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
        return dialog;
    }

    /**
     * bindSuccess receives the bind result. cancle() is called only from the cancel button.
     */
    public interface BindPhoneCallback {
        void bindSuccess(boolean success);
        void cancle();
    }

    /**
     * Receives the trimmed code, already limited by the input filters.
     */
    public interface InvitationCallBack {
        void invitationCode(String invitationCode);
    }

}
