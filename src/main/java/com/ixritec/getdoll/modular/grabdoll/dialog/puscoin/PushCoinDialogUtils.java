/*
 * Builds the dialogs for the push-coin room: a web rule page with a JS bridge handler, tip and end
 * notices for the try room, a new-user reward prompt, a bottom sheet for repair requests and guide
 * prompts. Most of them hand layout to ComDlgUtils and move on through
 * CommUtils.jumpToPushTryRoom, finishing the host activity in its callback, so on those paths the
 * context must be a BaseActivity. A first-time repair confirmation is kept in a static field so
 * that hidePushFixDialog can dismiss it from another place. A SharedPreferences flag limits that
 * confirmation to the first repair request that the user confirms.
 */
package com.ixritec.getdoll.modular.grabdoll.dialog.puscoin;

import a.BG;
import a.CommonDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.WebUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.ComDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.utils.CommUtils;
import com.ixritec.getdoll.modular.mpush.coreoption.CoreOptionUtil;
import com.ixritec.getdoll.modular.mpush.coreoption.RoomExtendEnum;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import k.CL;

public class PushCoinDialogUtils {

    /**
     * Nothing is shown when there is no rule url.
     */
    public static void showPushCoinRuleDialog(Context context) {
        String url = UserUtils.getPushCoinRuleUrl(context);
        if (StringUtil.isEmpty(url)) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_push_coin_rule, null);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        final BridgeWebView webView = view.findViewById(R.id.webview);
        WebUtils.initWebSetting(webView);
        // When the page calls "videoTeachPlay" over the bridge, an analytics event is logged,
        // CL.start is called with (2, 2) and the rule dialog is closed.
        webView.registerHandler("videoTeachPlay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                UMStatisticsHelper.onEvent(context, "pushcoin_mathod_video");
                CL.start(context, 2,2);
                dialog.dismiss();
            }
        });
        webView.loadUrl(url);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon stores false for the push-coin guide flag and destroys the web
                // view before it dismisses the dialog.
                UserUtils.setPushCoinGuideShow(context, false);
                webView.destroy();
                dialog.dismiss();
            }
        });

        Window dlgWindow = dialog.getWindow();
        dlgWindow.setGravity(Gravity.CENTER);
        dlgWindow.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = dlgWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlgWindow.setAttributes(lp);

        dialog.setContentView(view);
        // Neither the back key nor an outside touch closes this dialog, so the close icon and the
        // bridge handler are the only ways to leave it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void showPushTryTipDlg(final Context context) {
        TextView textView = new TextView(context);
        // The sp size is converted to pixels and then set with COMPLEX_UNIT_PX, so the scale is
        // applied only once.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(context, 14));
        textView.setTextColor(context.getResources().getColor(R.color.color_txt_primary_color));
        textView.setLineSpacing(DensityUtils.dp2px(context, 4), 1);
        textView.setText(context.getString(R.string.push_try_room_content_dlg));
        // The text view becomes the body of a common dialog that has a single got-it button, and
        // every other option is left null or false.
        ComDlgUtils.showCustomContentDlg(context, context.getString(R.string.push_try_room_title_dlg), textView,
                context.getString(R.string.common_know_got), null, null, null, false);
    }

    /**
     * On the positive button, the room is first told that the push try has ended for roomId
     * through the OPTION_PUSH_END command with a zero byte. Then the user jumps to try room "0"
     * and the current screen finishes in the callback. The context is cast to BaseActivity without
     * a check, and the caller's listener is passed unchanged as the last argument.
     */
    public static void showPushTryEndDlg(final Context context, final int roomId, OnSingleClickListener listener) {
        ComDlgUtils.showYellowComDlg(context, R.drawable.dialog_img_no_money,
                context.getString(R.string.push_try_over_title_dlg), context.getString(R.string.push_try_over_content_dlg),
                context.getString(R.string.push_try_over_pos_dlg), true, null, new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View view) {
                        CoreOptionUtil.getInstance(context).roomExtend(RoomExtendEnum.OPTION_PUSH_END.cmd, (byte) 0, roomId, "");
                        CommUtils.jumpToPushTryRoom((BaseActivity) context, "0", new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                ((BaseActivity) context).finish();
                                return false;
                            }
                        });
                    }
                }, listener);
    }

    /**
     * With close set to false, the confirm event is always logged.
     */
    public static void showNewUserPushDoneDlg(final Context context, final int fromWhere, int reward) {
        showNewUserPushDoneDlg(context, fromWhere, reward, false);
    }

    /**
     * The reward is formatted into the content string. On click, the analytics event is skipped
     * when close is true. Otherwise fromWhere picks the event: 0 logs "pushcoin_mathod_confirm"
     * and any other value, such as 1, logs "pushcoins_guide_confirm". A fromWhere of 2 only
     * finishes the activity, while any other value first jumps to try room "0".
     */
    public static void showNewUserPushDoneDlg(final Context context, final int fromWhere, int reward, final boolean close) {
        ComDlgUtils.showYellowComDlg(context, R.drawable.dialog_img_wellcome,
                context.getString(R.string.push_new_user_reward_title_dlg),
                context.getString(R.string.push_new_user_reward_content_dlg, reward),
                context.getString(R.string.user_guide_video_guide_go), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!close) {
                            UMStatisticsHelper.onEvent(context, fromWhere == 0 ? "pushcoin_mathod_confirm" : "pushcoins_guide_confirm");
                        }
                        if (fromWhere == 2) {
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).finish();
                            }
                        } else {
                            // This cast has no check, even though the finish calls below are
                            // guarded with instanceof.
                            CommUtils.jumpToPushTryRoom((BaseActivity) context, "0", new CommUtils.HandlerCallBack2() {
                                @Override
                                public void onFailed() {
                                    if (context instanceof BaseActivity) {
                                        ((BaseActivity) context).finish();
                                    }
                                }

                                @Override
                                public boolean handleMessage(Message msg) {
                                    if (context instanceof BaseActivity) {
                                        // The preference key is per user. While it is not true,
                                        // CommUtils.showGuidePlayingDlg is raised before this
                                        // screen finishes.
                                        if (!SPUtil.getBoolean(context, "user_guide_playing_dlg" + UserUtils.getUserId(context), false)) {
                                            CommUtils.showGuidePlayingDlg = true;
                                        }
                                        ((BaseActivity) context).finish();
                                    }
                                    return false;
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Holds the first-time repair confirmation from showPushFixDlg so that hidePushFixDialog can
     * reach it.
     */
    private static Dialog mPushFixDialog;
    private static Dialog mPushFixTipDialog;

    /**
     * Each tracked dialog that is set is dismissed and then nulled, so a second call does nothing.
     */
    public static void hidePushFixDialog() {
        if (mPushFixDialog != null) {
            mPushFixDialog.dismiss();
            mPushFixDialog = null;
        }
        if (mPushFixTipDialog != null) {
            mPushFixTipDialog.dismiss();
            mPushFixTipDialog = null;
        }
    }

    /**
     * Uses inFix = false, so the button asks for a repair instead of only closing.
     */
    public static Dialog showPushFixDlg(final Context context, final BG danmuLayout, Runnable callback) {
        return showPushFixDlg(context, danmuLayout, false, callback);
    }

    /**
     * Shows a bottom sheet for a repair request and returns it so that the caller can keep or
     * dismiss it. The callback runs only after the request is confirmed.
     */
    public static Dialog showPushFixDlg(final Context context, final BG danmuLayout, final boolean inFix, final Runnable callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_push_fix, null);
        TextView txtFixTip = view.findViewById(R.id.txt_fix_tip);

        // Text from the highlighted phrase to the end is shown black and bold
        String fullTipTxt = context.getString(R.string.push_fix_dialog_tip);
        SpannableString spannableString = new SpannableString(fullTipTxt);
        // The dark phrase must occur in the tip, because indexOf gives -1 when it is absent and
        // setSpan would then throw. If the phrase starts at index 10 of a 30-character tip,
        // characters 10 to 29 are black and bold.
        int darkIndex = fullTipTxt.indexOf(context.getString(R.string.push_fix_dialog_tip_dark));
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), darkIndex, fullTipTxt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), darkIndex, fullTipTxt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        txtFixTip.setText(spannableString);

        TextView tvCallFix = view.findViewById(R.id.tv_call_fix);
        View stvCancel = view.findViewById(R.id.stv_cancel);
        // While a repair is already in progress, the button only shows that state, and tapping it
        // just closes the sheet.
        if (inFix) {
            tvCallFix.setText(R.string.push_fix_in_fix);
        }
        tvCallFix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before any confirmation appears, so the two are never
                // stacked.
                dialog.dismiss();
                if (inFix) {
                    return;
                }
                // The flag defaults to true and is cleared only on a positive confirmation. If the
                // user cancels, they are asked again on the next tap, and once they confirm, later
                // taps run the callback at once.
                if (SPUtil.getBoolean(context, "sp_first_push_fix", true)) {
                    CommonDialog pushFixDialog = new CommonDialog.Builder(context)
                            .setTitle(context.getString(R.string.common_tip))
                            .setMessage(context.getString(R.string.push_fix_content))
                            .setPositiveButton(context.getString(R.string.push_call), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SPUtil.setBoolean(context, "sp_first_push_fix", false);
                                    if (callback != null) {
                                        callback.run();
                                    }
                                }
                            })
                            .setNegativeButton(context.getString(R.string.common_cancel), null)
                            .create();
                    // The confirmation is also stored on danmuLayout.mCurrentShowDialog.
                    mPushFixDialog = pushFixDialog;
                    danmuLayout.mCurrentShowDialog = pushFixDialog;
                    pushFixDialog.show();
                } else {
                    if (callback != null) {
                        callback.run();
                    }
                }

            }
        });
        stvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window dlgWindow = dialog.getWindow();
        // The sheet is anchored to the bottom with a slide animation, spans the full width and
        // takes its height from its content.
        dlgWindow.setGravity(Gravity.BOTTOM);
        dlgWindow.getDecorView().setPadding(0, 0, 0, 0);
        dlgWindow.setWindowAnimations(R.style.animation_bottom_in_out);
        android.view.WindowManager.LayoutParams lp = dlgWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlgWindow.setAttributes(lp);

        dialog.setContentView(view);
        // Unlike the rule dialog, this sheet closes on the back key or on a touch outside it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        return dialog;
    }

    public static void showPushGuideDlg(final Context context) {
        // One buried point is recorded when the guide is shown and another when its positive
        // button is pressed, and the press also calls CL.start(context, 2).
        BuriedPointUtils.pushcoins_wnd_video_new();
        ComDlgUtils.showComTipDialog(context, 0, context.getString(R.string.com_congratulations_title),
                context.getString(R.string.push_guide_content_dlg), context.getString(R.string.push_try_card_pos_dlg),
                true, null, new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View view) {
                        BuriedPointUtils.pushcoins_wnd_ok_new();
                        CL.start(context, 2);
                    }
                });
    }

    /**
     * Shows a yellow dialog with no title and passes the caller's listener through. The dialog is
     * returned so that the caller can dismiss it later.
     */
    public static Dialog showPushGuidePlayingDlg(final Context context, OnSingleClickListener listener) {
        return ComDlgUtils.showYellowComDlg(context, R.drawable.dialog_img_no_money, null,
                context.getString(R.string.push_room_guide_playing_content), context.getString(R.string.user_guide_video_guide_go),
                true, null, listener, null);
    }
}
