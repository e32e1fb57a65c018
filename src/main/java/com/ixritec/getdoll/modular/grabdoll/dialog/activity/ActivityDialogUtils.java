/*
 * Builds and shows two centered reward dialogs. The result dialog is one-shot: its two buttons
 * dismiss it and report either close or go-to-catch through a callback. The red packet dialog is
 * full screen and kept in a static field, so a second request while it is showing returns the same
 * instance. It switches between two panels before reporting receipt, and onDestroy drops the
 * stored reference so a later call builds a fresh dialog. Both methods skip show() when the
 * context is a finishing Activity.
 */
package com.ixritec.getdoll.modular.grabdoll.dialog.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixritec.getdoll.R;

public class ActivityDialogUtils {

    /**
     * Back press and outside touch are both disabled, so the close icon and the catch button are
     * the only ways out. Each one dismisses the dialog before calling its callback method.
     */
    public static void showRedPacketResultDialog(final Context context, int type, int integral, final RedPackedtResultCallback callback){
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_red_packet_result, null);
        TextView tvContent = root.findViewById(R.id.tv_content);
        TextView tvAmount = root.findViewById(R.id.tv_amount);
        TextView tvCatch = root.findViewById(R.id.tv_catch);
        ImageView ivClose = root.findViewById(R.id.iv_close);
        // Concatenating with an empty string turns the int into text, so 0 displays as "0".
        // Passing the int straight to setText would make Android read it as a string resource id.
        tvAmount.setText(integral+"");
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 dialog.dismiss();
                 if (callback != null) {
                     callback.close();
                 }
            }
        });
        tvCatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.goToCatch();
                }
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // If the context is not an Activity, the cast throws, the exception is only printed, and
        // the dialog is still shown. A finishing Activity gets no dialog.
        try{
            if(((Activity)context).isFinishing()){
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        dialog.show();
    }

    private static Dialog mRedPacketDialog;

    public static Dialog showRedPacketDialog(final Context context, final ReceiveRedpacketCallback receiveCallback){
        // A dialog that is still showing is returned unchanged, so repeated calls do not stack
        // dialogs. One that was built but dismissed is replaced.
        if(null != mRedPacketDialog && mRedPacketDialog.isShowing()){
            return mRedPacketDialog;
        }
        mRedPacketDialog = new Dialog(context, R.style.dialog_base_style);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_red_packet, null);
        TextView tvAmount = root.findViewById(R.id.tv_amount);
        ImageView ivReceive = root.findViewById(R.id.iv_receive);
        ImageView ivFurl = root.findViewById(R.id.iv_furl);
        ImageView ivClose = root.findViewById(R.id.iv_close);
        RelativeLayout mRlReceive = root.findViewById(R.id.rl_receive);
        RelativeLayout mRlFurl = root.findViewById(R.id.rl_furl);
        // The first tap hides the receive panel and reveals the furl panel. The callback fires
        // only from the furl panel's button, and that button leaves the dialog open.
        ivReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRlReceive.setVisibility(View.GONE);
                mRlFurl.setVisibility(View.VISIBLE);
            }
        });
        ivFurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receiveCallback != null) {
                    receiveCallback.receiveSuccess();
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRedPacketDialog.dismiss();

            }
        });
        Window window = mRedPacketDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        mRedPacketDialog.setContentView(root);
        // Unlike the result dialog, back press can dismiss this one, but an outside touch cannot.
        mRedPacketDialog.setCancelable(true);
        mRedPacketDialog.setCanceledOnTouchOutside(false);
        try{
            // The dialog is stored and returned even when it is not shown, so callers may receive
            // a dialog that is not showing.
            if(((Activity)context).isFinishing()){
                return mRedPacketDialog;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        mRedPacketDialog.show();
        return mRedPacketDialog;
    }

    /**
     * This only drops the reference. It does not dismiss a dialog that is still showing.
     */
    public static void onDestroy(){
        mRedPacketDialog = null;
    }

    public interface ReceiveRedpacketCallback {
        void receiveSuccess();
    }

    public interface RedPackedtResultCallback {
        void close();
        void goToCatch();
    }
}
