/*
 * Counts down seconds on the button of whichever countdown dialog is currently shown. Each show
 * method stores its dialog in mDialog and the starting seconds in countTime, and may store a
 * timeout callback. It then binds the label to the one shared CountDownHandler and posts the first
 * tick. Each tick rewrites the label with the remaining seconds and posts the next tick one second
 * later. When the count reaches zero the stored callback runs and reset() clears the state and
 * dismisses the dialog. All of this state is static, so only one countdown runs at a time.
 */
package com.ixritec.getdoll.modular.grabdoll.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.PayUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.bean.EggGiftBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.puscoin.PushCoinDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomDetailEntity;
import com.ixritec.getdoll.modular.magicBall.utils.MagicBallDlgUtils;
import com.ixritec.getdoll.modular.user.utils.UserDialogUtils;

import java.util.List;

public class CountdownDlgUtils {

    /**
     * Message id for the tick that the handler both receives and reposts to itself.
     */
    private static final int MSG_COUNT_TIME = 0;
    /**
     * Seconds left in the current countdown, shared by every dialog here; reset() and the dismiss
     * listeners read and write it too.
     */
    public static int countTime;
    public static final int CALLBACK_NEG = 0;
    public static final int CALLBACK_POS = 1;
    //倒计时结束时的回调
    private static DialogCallback timeOutCallback;
    //当前对话框
    public static Dialog mDialog;
    private static CountDownHandler downHandler;


    //摇蛋弹框，按钮上显示倒计时
    public static void showShakeEggAnimDlg(final Context context,
                                           int second,
                                           EggGiftBean eggGiftBean,
                                           int eggNum,
                                           DialogCallback dialogCallback,
                                           DialogCallback timeOutCallback) {
        if (eggNum < 1) {
            BuriedPointUtils.gashapon_accept();
        }
        // A roomTypeTry of 2 labels the button with the confirm text; any other value uses the
        // accept text.
        String posStr = eggGiftBean.roomTypeTry == 2 ? context.getString(R.string.common_confirm) : context.getString(R.string.accept);
        // From the first egg on, the continue-shake label replaces the confirm or accept label
        // chosen above.
        posStr = eggNum >= 1 ? posStr = context.getString(R.string.egg_continue_shake) : posStr;
        String showStr = posStr + "<font color='#FF5A6E'>(@#s)</font>";
        countTime = second;
        CountdownDlgUtils.timeOutCallback = timeOutCallback;
        mDialog = ShakeEggDlgUtils.getShakeEggAnimDlg(context, eggGiftBean, dialogCallback);
        // The in-pay flag set after show() is cleared whether the dialog is dismissed or
        // cancelled.
        mDialog.setOnDismissListener(dialog -> PayUtils.setInPay(false));
        mDialog.setOnCancelListener(dialog -> PayUtils.setInPay(false));
        TextView tvPositive = mDialog.findViewById(R.id.tv_positive);
        getDownHandler().setTextSub(tvPositive, showStr);
        // The handler is shared, so a tick chain left from an earlier dialog would keep running;
        // without this removal two chains would each decrement countTime every second.
        getDownHandler().removeMessages(MSG_COUNT_TIME);
        getDownHandler().sendEmptyMessage(MSG_COUNT_TIME);
        mDialog.show();
        PayUtils.setInPay(true);
    }

    public static void showDevilDeplaneDlg(final Context context,
                                           View view,
                                           boolean canceledOnTouchOutside,
                                           View.OnClickListener posListener,
                                           DialogCallback timeOutCallback) {
        String showStr = context.getString(R.string.know_pos) + "<font color='#FF5A6E'>(@#s)</font>";
        countTime = 5;
        CountdownDlgUtils.timeOutCallback = timeOutCallback;
        String title = context.getString(R.string.know_pos);
        mDialog = ComDlgUtils.showCustomContentDlg(context, null, view, title,
                null, posListener, null, canceledOnTouchOutside, true, 0.6f,
                true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resets only while a countdown is still running and only if the dismissed dialog
                // is still the current one. Dismissing an older dialog therefore cannot cancel a
                // newer dialog's countdown.
                if (countTime > 0 && dialog == mDialog) reset();
            }
        });
        TextView textView = mDialog.findViewById(R.id.tv_pos);
        getDownHandler().setTextSub(textView, showStr);
        getDownHandler().sendEmptyMessage(MSG_COUNT_TIME);
    }

    public static void showPushTakeOverDlg(final Context context, String msg, boolean canceledOnTouchOutside) {
        countTime = 10;
    }

    public static void showUserSignScuDlg(final Context context, String msg, boolean canceledOnTouchOutside) {
        // Closes any earlier dialog and stops its countdown before this three-second one takes
        // over the shared state.
        if (mDialog != null) mDialog.dismiss();
        if (countTime > 0) reset();
        countTime = 3;
        mDialog = UserDialogUtils.showUserSignScuDlg(context, msg, canceledOnTouchOutside);
        // No label is bound here, so the ticks update no text; when the count runs out, reset()
        // dismisses the sign-in dialog. If the helper returns null, no countdown starts.
        if (mDialog != null)
            getDownHandler().sendEmptyMessage(MSG_COUNT_TIME);
    }

    public static Dialog showMagicBallRechargeDlg(Context context,
                                                  List<RoomDetailEntity.DataBean.RechargeAmountModelsBean> rechargeAmountModels,
                                                  int fiveTime, PayUtils.RechargeListener rechargeListener) {
        String msgStr = context.getString(R.string.magic_ball_recharge_tip_title);
        // At zero the handler calls whatever timeOutCallback is stored and then reset() dismisses
        // this dialog; the dialog is returned so the caller can hold it.
        CountdownDlgUtils.countTime = fiveTime;
        mDialog = MagicBallDlgUtils.showRechargeDlg(context, rechargeAmountModels, rechargeListener);
        TextView textView = mDialog.findViewById(R.id.tv_content);
        getDownHandler().setTextSub(textView, msgStr);
        getDownHandler().sendEmptyMessage(MSG_COUNT_TIME);
        return mDialog;
    }

    public static void showMagicBallRechargeSucDlg(final Context context,
                                                   int fiveTime,
                                                   int sendNum,
                                                   OnSingleClickListener posListener,
                                                   DialogCallback timeOutCallback) {
        String showStr = context.getString(R.string.know_pos) + "<font color='#FF5A6E'>(@#s)</font>";
        // Shows sendNum in bold red ahead of the success text.
        String msgStr = "<font color='#FF5A6E'><strong>" + sendNum + "</strong></font>" + context.getString(R.string.magic_ball_recharge_suc_title);
        CountdownDlgUtils.countTime = fiveTime;
        CountdownDlgUtils.timeOutCallback = timeOutCallback;
        String title = context.getString(R.string.common_recharge_success);
        mDialog = ComDlgUtils.showYellowComDlg(context, R.drawable.img_dialog_reward, title, msgStr, posListener);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (countTime > 0 && dialog == mDialog) reset();
            }
        });
        TextView textView = mDialog.findViewById(R.id.tv_known);
        getDownHandler().setTextSub(textView, showStr);
        getDownHandler().sendEmptyMessage(MSG_COUNT_TIME);
    }

    //引导去玩的弹框，倒计时结束自动点击按钮
    public static Dialog showPushGuidePlayingDlg(Context context, OnSingleClickListener posListener) {
        String showStr = context.getString(R.string.user_guide_video_guide_go) + "<font color='#FF5A6E'>(@#s)</font>";
        countTime = 5;
        mDialog = PushCoinDialogUtils.showPushGuidePlayingDlg(context, posListener);
        TextView tv_positive = mDialog.findViewById(R.id.tv_known);
        // At timeout the handler calls this, which runs the same listener as a tap on the button
        // with the button view passed in. The dialog thus proceeds by itself after five seconds.
        timeOutCallback = new DialogCallback() {
            @Override
            public void callback(int which) {
                posListener.onClick(tv_positive);
            }
        };
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (countTime > 0 && dialog == mDialog) reset();
            }
        });
        getDownHandler().setTextSub(tv_positive, showStr);
        getDownHandler().sendEmptyMessage(MSG_COUNT_TIME);
        return mDialog;
    }


    /**
     * Handler() with no Looper binds to the thread that first calls getDownHandler(), so that
     * thread must have a Looper. Each tick is then processed on it.
     */
    private static class CountDownHandler extends Handler {
        /**
         * Two label slots, each with its own format string; a slot is rewritten on each tick only
         * while both its view and its format are set.
         */
        private TextView mTextMain;
        private TextView mTextSub;
        private String formatStrMain;
        private String formatStrSub;

        public void setTextMain(TextView view, String formatStr) {
            mTextMain = view;
            formatStrMain = formatStr;
        }

        public void setTextSub(TextView view, String formatStr) {
            mTextSub = view;
            formatStrSub = formatStr;
        }

        /**
         * Clears the bindings so that later ticks write into no stale view.
         */
        public void reSet() {
            mTextMain = null;
            mTextSub = null;
            formatStrMain = null;
            formatStrSub = null;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_COUNT_TIME) {
                if (countTime > 0) {
                    if (mTextMain != null && !StringUtil.isEmpty(formatStrMain))
                        mTextMain.setText(Html.fromHtml(formatStrMain.replace(Constans.BARRAGE_SPLITE_REGEX, countTime + "")));
                    if (mTextSub != null && !StringUtil.isEmpty(formatStrSub)) {
                        // Example: with countTime 5, the first tick shows 5 and reposts. Later
                        // ticks show 4, 3, 2 and 1. The sixth tick, about five seconds after the
                        // first, finds 0 and takes the timeout branch.
                        String content = formatStrSub.replace(Constans.BARRAGE_SPLITE_REGEX, countTime + "");
                        mTextSub.setText(Html.fromHtml(content));
                    }
                    countTime--;
                    downHandler.sendEmptyMessageDelayed(MSG_COUNT_TIME, 1000);
                } else {  //倒计时结束
                    // Passes 0, the same value as CALLBACK_NEG.
                    if (timeOutCallback != null) timeOutCallback.callback(0);
                    reset();
                }
            }
        }
    }

    public interface DialogCallback {
        void callback(int which);
    }

    /**
     * All show methods go through this, so they all share one handler and one tick chain.
     */
    public static CountDownHandler getDownHandler() {
        if (downHandler == null) downHandler = new CountDownHandler();
        return downHandler;
    }

    public static void reset() {
        // countTime is zeroed first, so the dismiss listeners above see 0 when dismiss() below
        // fires them and do not call reset() again.
        countTime = 0;
        try {
            if (downHandler != null) {
                downHandler.reSet();
                // Passing null removes every pending tick, which stops the chain.
                downHandler.removeCallbacksAndMessages(null);
                timeOutCallback = null;
            }
            // mDialog is cleared only when it was showing; otherwise the old reference stays.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
