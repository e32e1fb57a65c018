/*
 * Shows a bottom-anchored input dialog for typing danmu text. The field gets focus and a length
 * filter, and the send control's colors follow whether the trimmed text is empty. Tapping send
 * hands the trimmed text and the field to the callback, then clears the field. A tap on the
 * surrounding click view hides the keyboard and dismisses the dialog. The keyboard is raised right
 * after show().
 */
package com.ixritec.getdoll.modular.grabdoll.dialog.chat;

import a.A;
import a.MaxLengthFilter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.KeyboardUtil;

import java.util.List;

public class ChatDialogUtils {
    public static Dialog showSendDanmuDialog(final Context context,
                                             final List<String> content, final SendCallback callback){
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_edit_danmu_content, null);

        final A mTvSend = root.findViewById(R.id.tv_send);
        final EditText mEtContent = root.findViewById(R.id.et_content);
        View viewClick = root.findViewById(R.id.view_click);

        mEtContent.setFocusable(true);
        mEtContent.setFocusableInTouchMode(true);
        mEtContent.requestFocus();
        InputFilter[] filters = {new MaxLengthFilter(60)};
        // setFilters replaces any filters declared in the layout, leaving MaxLengthFilter as the
        // only one.
        mEtContent.setFilters(filters);
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty. For example, "  " trims to length 0 and
                // takes the grey branch.
                if (s.toString().trim().length() > 0) {
                    mTvSend.setTextColor(context.getResources().getColor(R.color.white));
                    mTvSend.setFillColor(Color.parseColor("#6D82FF"));
                } else  {
                    mTvSend.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                    mTvSend.setFillColor(Color.parseColor("#F8F8F8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback, nothing is sent and the text stays. With a callback, the
                // trimmed text is passed even if it is empty, and the field is then cleared.
                // Clearing fires the watcher again, which resets the send colors to grey.
                if (callback != null) {
                    callback.sendDanmu(mEtContent.getText().toString().trim(), mEtContent);
                    mEtContent.setText("");
                }
            }
        });
        viewClick.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The keyboard is hidden before dismiss so it does not stay up after the dialog
                // closes.
                KeyboardUtil.hideKeyboard(context, mEtContent);
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // A finishing Activity gets the dialog back unshown and without the keyboard. A
        // non-Activity context only prints the cast failure and then shows the dialog.
        try{
            if(((Activity)context).isFinishing()){
                return dialog;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        dialog.show();
        // This is called after show() so the field sits in a visible window when the keyboard is
        // requested.
        KeyboardUtil.showKeyboard(mEtContent);
        return dialog;
    }

    /**
     * 发送弹幕
     */
    public interface SendWithDialogCallback {
        void sendDanmu(String content, EditText editText, Dialog dialog);
    }

    /**
     * 发送弹幕
     */
    public interface SendCallback {
        void sendDanmu(String content, EditText editText);
    }
}
