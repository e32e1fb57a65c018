/*
 * Builds and updates the app's modal dialogs. The main one is a scene dialog whose views are
 * inflated on each show and kept in static fields, so later calls can change the dialog that is on
 * screen. The others are image, screen-record, notice and waiting dialogs. showCommonSceneDialog
 * sets text, images and click handlers from DialogSceneBean.sceneEnum and reports taps through
 * DialogSceneCallback. While the scene dialog is showing, forceRechargeSuccess,
 * updateForceRecharge, updateForceTime and updateCountdown rewrite those views in place, and each
 * does nothing if no scene dialog is showing. onDestroy dismisses the scene dialog and drops every
 * static view and dialog reference.
 */
package com.ixritec.getdoll.modular.grabdoll.utils;

import a.A;
import a.CommonDialog;
import a.ToastUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.PayUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.capital.bean.PayParamsBean;
import com.ixritec.getdoll.modular.grabdoll.bean.DialogSceneBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.ComDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.activity.ActivityDialogUtils;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.user.bean.PayMethodBean;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;

import i.CF;

import java.util.List;

import l.CM;

/**
 * 通用dialog管理
 */
public class DialogUtils {

    private static final String TAG = "DialogUtils";

    /**
     * The single scene dialog shared by all static methods. It is replaced on each call to
     * showCommonSceneDialog that gets past the early returns, and set to null when a countdown
     * ends or onDestroy runs.
     */
    private static Dialog mCommonSceneDialog;
    /**
     * These views belong to the most recently built scene dialog and are rebound on each build.
     * The update methods write into them directly, so they only affect the dialog that is
     * currently shown. They keep the old layout alive until onDestroy clears them.
     */
    private static ImageView iv_pic;
    private static TextView mTvTitle;
    private static TextView mTvContent;
    private static A mTvUp;
    private static TextView mTvDown;
    private static View mIvClose;
    private static LinearLayout rl_force_charge;
    private static View mRlLevelTop, mRlLevelBottom;
    private static View ll_bottom_btn;
    /**
     * Public values that are written outside this class. Here they are read only by scene 5
     * outside room type 3, and only when the user has no recharge amount.
     */
    public static int pushDlgChargeCoin;
    /**
     * A value above 0 selects the detailed charge text in scene 5. At 0 or below, the plain charge
     * text is used instead.
     */
    public static double pushDlgChargeMoney;

    /**
     * Holds the last dialog built by showCommonNoticeDialog. Showing a scene dialog dismisses it
     * first, so the two are never shown together from this class.
     */
    private static CommonDialog mCommonNoticeDialog;

    /**
     * Builds and shows the scene dialog for dialogSceneBean.sceneEnum. The method returns without
     * showing anything when the activity is finishing, when another scene dialog is already
     * showing, or when scene 13 has too few packages. Buttons report back through callback, which
     * may be null. Most handlers also dismiss the dialog, but in scene 13 some do not.
     */
    public static void showCommonSceneDialog(Activity context, DialogSceneBean dialogSceneBean, DialogSceneCallback callback) {
        if (context.isFinishing()) {
            return;
        }
        // A visible notice dialog is closed first so that it does not stay stacked under the scene
        // dialog.
        if (mCommonNoticeDialog != null && mCommonNoticeDialog.isShowing()) {
            mCommonNoticeDialog.dismiss();
        }
        // If a scene dialog is already on screen, the new request is dropped. None of the new
        // bean's text or callbacks are applied.
        if (mCommonSceneDialog != null && mCommonSceneDialog.isShowing()) {
            return;
        }
        // A new Dialog and a new layout are created on every show. The static view fields below
        // are repointed to this layout, and the previous layout's views are no longer reachable
        // from here.
        mCommonSceneDialog = new Dialog(context, R.style.dialog_base_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_scene, null);
        mIvClose = view.findViewById(R.id.iv_close);
        View rlImgGoods = view.findViewById(R.id.rl_img_goods);
        ImageView ivGift = view.findViewById(R.id.iv_gift);
        iv_pic = view.findViewById(R.id.iv_pic);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvContent = view.findViewById(R.id.tv_content);
        mTvUp = view.findViewById(R.id.tv_left);
        mTvDown = view.findViewById(R.id.tv_right);
        ll_bottom_btn = view.findViewById(R.id.ll_bottom_btn);
        rl_force_charge = view.findViewById(R.id.rl_force_charge);
        mRlLevelTop = view.findViewById(R.id.rl_level_top);
        mRlLevelBottom = view.findViewById(R.id.rl_level_bottom);
        A tvAmountTop = view.findViewById(R.id.tv_amount_top);
        A tvAmountBottom = view.findViewById(R.id.tv_amount_bottom);
        TextView tvPriceTop = view.findViewById(R.id.tv_price_top);
        TextView tvPriceBottom = view.findViewById(R.id.tv_price_bottom);
        A stvBgTop = view.findViewById(R.id.stv_bg_top);
        A stvBgBottom = view.findViewById(R.id.stv_bg_bottom);
        ImageView mIvSelectTop = view.findViewById(R.id.iv_select_top);
        ImageView mIvSelectBottom = view.findViewById(R.id.iv_select_bottom);
        ViewHelper.setTextBold(mTvTitle, true);
        // The close button reports close() before hiding the dialog. Several scenes hide this
        // button, which leaves only their own buttons as a way out.
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.close();
                }
                hideCommonSceneDialog();
            }
        });
        // Any sceneEnum value without a case keeps the layout's default text and gets no button
        // handlers. The dialog is still configured and shown below.
        switch (dialogSceneBean.sceneEnum) {
            // Scene 2 shows the caught doll's picture in place of the generic icon. It offers a
            // view button (positive) and a second button (negative).
            case 2://抓中
                rlImgGoods.setVisibility(View.VISIBLE);
                iv_pic.setVisibility(View.GONE);
                ViewHelper.display(dialogSceneBean.catchedDollPicture, ivGift, R.drawable.iv_room_holder, 5);
                mTvTitle.setText(context.getString(R.string.doll_catch_suc_title_dlg));
                mTvContent.setText(context.getString(R.string.doll_catch_suc_content_dlg, dialogSceneBean.dollName));
                mTvUp.setText(context.getString(R.string.common_look));
                // The text is formatted with 5. updateCountdown later rewrites this same string
                // resource with its current time argument.
                mTvDown.setText(Html.fromHtml(context.getString(R.string.doll_catch_suc_pos_dlg, 5)));
                mTvDown.setVisibility(View.VISIBLE);
                mTvUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // While the room-change flag is set, the first tap only shows a toast and
                        // clears the flag, and the dialog stays open. The next tap goes on to
                        // positive(false) and closes.
                        if (CM.shouldToastRoomChange) {
                            CM.shouldToastRoomChange = false;
                            ToastUtils.toast(context.getString(R.string.doll_mpush_goods_offline));
                        } else {
                            if (callback != null) {
                                callback.positive(false);
                            }
                            hideCommonSceneDialog();
                        }
                    }
                });
                mTvDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击确认执行
                        if (callback != null) {
                            callback.negative();
                        }
                        hideCommonSceneDialog();
                    }
                });
                break;
            // Scene 3 is a failed catch with a single retry button.
            case 3://抓取失败
                iv_pic.setImageResource(R.drawable.dialog_img_failed);
                mTvUp.setVisibility(View.GONE);
                mTvDown.setVisibility(View.VISIBLE);
                // The comparison is fixed when the dialog is built. For example, playAmount 20
                // against a balance of 15 gives true, and later balance changes do not alter it.
                boolean needRecharge = dialogSceneBean.playAmount > UserUtils.getUserAmount(context);
                mTvTitle.setText(context.getString(R.string.doll_catch_fail_title_dlg));
                mTvContent.setText(context.getString(R.string.doll_catch_fail_content_normal_dlg));
                mTvDown.setText(Html.fromHtml(context.getString(R.string.doll_catch_suc_pos_dlg, 5)));
                // The tag works as a two-state switch on the same button. With "play_again", a tap
                // either rewrites the dialog into a charge prompt and switches the tag to
                // "go_charge", or retries via positive(false). With "go_charge", a tap hides the
                // dialog and calls positive(true).
                mTvDown.setTag("play_again");
                mTvDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击确认执行
                        UMStatisticsHelper.onEvent(context, "again_fail_room");
                        if ("play_again".equals(mTvDown.getTag())) {
                            // When a recharge is needed, the first tap does not close the dialog.
                            // It swaps the title, content and button text, so the second tap is
                            // the one that leads to charging.
                            if (needRecharge) {
                                mTvTitle.setText(context.getString(R.string.doll_catch_fail_title_charge_dlg));
                                mTvContent.setText(context.getString(R.string.doll_coin_not_enough_content_charge_dlg));
                                mTvDown.setText(context.getString(R.string.common_go_charge));
                                mTvDown.setTag("go_charge");
                            } else {
                                if (CM.shouldToastRoomChange) {
                                    CM.shouldToastRoomChange = false;
                                    ToastUtils.toast(context.getString(R.string.doll_mpush_goods_offline));
                                } else {
                                    hideCommonSceneDialog();
                                    if (callback != null) {
                                        callback.positive(false);
                                    }
                                }
                            }
                        } else if ("go_charge".equals(mTvDown.getTag())) {
                            hideCommonSceneDialog();
                            if (callback != null) {
                                callback.positive(true);
                            }
                        }
                    }
                });
                break;
            // Scene 4 sets content and button text only when convertType is 1. It calls
            // positive(false) only when convertType is 2, and any other type just closes. The
            // close button and the up button are hidden.
            case 4://兑换成功
                iv_pic.setImageResource(R.drawable.iv_dialog_login_success);
                mTvTitle.setText(context.getString(R.string.doll_exchange_suc_title_dlg));
                if (dialogSceneBean.convertType == 1) {
                    mTvContent.setText(Html.fromHtml(context.getString(R.string.doll_exchange_suc_coin_content_dlg, dialogSceneBean.convertAmount)));
                    mTvDown.setText(context.getString(R.string.know_pos));
                }
                mTvDown.setVisibility(View.VISIBLE);
                mIvClose.setVisibility(View.GONE);
                mTvUp.setVisibility(View.GONE);
                mTvDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideCommonSceneDialog();
                        if (dialogSceneBean.convertType == 2) {
                            if (callback != null) {
                                callback.positive(false);
                            }
                        }
                    }
                });

                break;
            // Scene 5 is the not-enough-coins prompt. In room type 3 the text depends on isGaming,
            // and the continue text is formatted with time. In other rooms, the detailed text is
            // used only when the user has never recharged and pushDlgChargeMoney is above 0.
            case 5://房币不足
                iv_pic.setImageResource(R.drawable.dialog_img_no_money);
                if (dialogSceneBean.roomType == 3) {
                    if (dialogSceneBean.isGaming) {
                        mTvTitle.setText(context.getString(R.string.doll_coin_not_enough_title_dlg));
                        mTvContent.setText(Html.fromHtml(context.getString(R.string.doll_coin_not_enough_content_continue_dlg, dialogSceneBean.time)));
                    } else {
                        mTvTitle.setText(context.getString(R.string.doll_coin_not_enough_title_dlg));
                        mTvContent.setText(context.getString(R.string.doll_coin_not_enough_content_charge_dlg));
                    }
                } else {
                    mTvTitle.setText(context.getString(R.string.doll_catch_fail_title_charge_dlg));
                    if (UserUtils.getUserRechargeAmount(context) > 0) {
                        mTvContent.setText(context.getString(R.string.doll_coin_not_enough_content_charge_dlg));
                    } else if (pushDlgChargeMoney > 0) {
                        String flag = UserUtils.getUserCurrencyFlag(context);
                        // The detailed text fills in five values: the currency flag, the charge
                        // money with trailing zeros trimmed by NumberUtils.moveLast0, the pushed
                        // coin count, the play amount and the current balance.
                        mTvContent.setText(Html.fromHtml(context.getString(R.string.doll_catch_fail_charge_charge_dlg, flag, NumberUtils.moveLast0(pushDlgChargeMoney), pushDlgChargeCoin, dialogSceneBean.playAmount, UserUtils.getUserAmount(context))));
                    } else {
                        mTvContent.setText(context.getString(R.string.doll_coin_not_enough_content_charge_dlg));
                    }
                }
                mTvDown.setText(context.getString(R.string.common_go_charge));
                mTvUp.setText(context.getString(R.string.common_later));
                mTvUp.setFillColor("#DDDDDD");
                mTvUp.setTextColor(context.getResources().getColor(R.color.text_333));
                mIvClose.setVisibility(View.GONE);
                // The "later" button reports close(). The charge button hides the dialog and then
                // reports positive(false).
                mTvUp.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        if (callback != null) {
                            callback.close();
                        }
                        hideCommonSceneDialog();
                    }
                });
                mTvDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击确认执行
                        hideCommonSceneDialog();
                        if (callback != null) {
                            callback.positive(false);
                        }
                    }
                });
                break;
            // Scene 8 only shows the recharge amount. Its single button dismisses the dialog
            // without calling any callback.
            case 8://充值成功
                iv_pic.setImageResource(R.drawable.dialog_img_sucess);
                mTvTitle.setText(context.getString(R.string.common_recharge_success));
                mTvContent.setText(Html.fromHtml(context.getString(R.string.user_recharge_suc_content_dlg,
                        dialogSceneBean.rechargeAmount)));
                mTvUp.setVisibility(View.GONE);
                mIvClose.setVisibility(View.GONE);
                mTvDown.setText(context.getString(R.string.know_pos));
                mTvDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideCommonSceneDialog();
                    }
                });
                break;
            // Scene 11 has one visible button, which reports positive(false) and then closes.
            case 11://娃娃派遣成功
                iv_pic.setImageResource(R.drawable.iv_dialog_dispatch_success);
                mTvTitle.setText(context.getString(R.string.doll_dispatch_suc_title_dlg));
                mIvClose.setVisibility(View.GONE);
                mTvContent.setText(Html.fromHtml(context.getString(R.string.doll_dispatch_suc_content_dlg)));
                mTvUp.setVisibility(View.GONE);
                mTvDown.setText(context.getString(R.string.know_pos));
                mTvDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callback != null) {
                            callback.positive(false);
                        }
                        hideCommonSceneDialog();
                    }
                });
                break;
            // Scene 7 reuses the goods picture area, showing exchangeDollPicture, with one view
            // button that reports positive(false).
            case 7://兑换成功
                rlImgGoods.setVisibility(View.VISIBLE);
                iv_pic.setVisibility(View.GONE);
                ViewHelper.display(dialogSceneBean.exchangeDollPicture, ivGift, R.drawable.iv_room_holder, 5);
                mTvTitle.setText(context.getString(R.string.common_exchange_success));
                mTvContent.setText(context.getString(R.string.doll_exchange_suc_content_dlg));
                mTvUp.setVisibility(View.GONE);
                mTvDown.setText(context.getString(R.string.common_look));
                mTvDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callback != null) {
                            callback.positive(false);
                        }
                        hideCommonSceneDialog();
                    }
                });
                break;
            // Scene 12 gives the up button text and a handler but hides it. Only the detail button
            // can be reached, and it reports negative().
            case 12://用户等级不足
                iv_pic.setImageResource(R.drawable.dialog_img_no_money);
                mTvTitle.setText(context.getString(R.string.user_level_less_title_dlg));
                mTvContent.setText(context.getString(R.string.user_level_less_content_dlg));
                mTvUp.setText(context.getString(R.string.common_go_charge));
                mTvUp.setVisibility(View.GONE);
                mTvDown.setText(context.getString(R.string.common_look_detail));
                mTvUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击确认执行
                        if (callback != null) {
                            callback.positive(false);
                        }
                        hideCommonSceneDialog();
                    }
                });
                mTvDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callback != null) {
                            callback.negative();
                        }
                        hideCommonSceneDialog();
                    }
                });
                break;
            case 13://强制充值
                // A one-element array lets the anonymous listeners below share and change the
                // package selection. The value 0 means forceList index 0 (top row) and 1 means
                // index 1 (bottom row). The top row starts selected.
                int[] isTopChoosed = new int[]{0};
                iv_pic.setImageResource(R.drawable.dialog_img_failed);
                mIvClose.setVisibility(View.GONE);
                mTvTitle.setText(context.getString(R.string.doll_catch_fail_title_dlg));
                mTvUp.setText(context.getString(R.string.common_later));
                mTvUp.setFillColor("#DDDDDD");
                mTvUp.setTextColor(context.getResources().getColor(R.color.text_333));
                mTvContent.setText(Html.fromHtml(context.getString(R.string.doll_force_recharge_content_dlg)));
                // With fewer than two packages in forceList the method returns here, so no dialog
                // is shown and the in-pay mark is not set. Past this point, indexes 0 and 1 are
                // both read, so the list must hold at least two packages.
                if (dialogSceneBean.forceList.size() < 2) {
                    return;
                }

                // The recharge source is stored on PayParamsBean for the payment flow. This
                // happens only once the package list has passed the size check.
                PayParamsBean.rechargeSource = 5;
                String payUnit = UserUtils.getUserCurrencyFlag(context);
                // The pay-method list comes from PayUtils. Its size tells fillPayTypeChild how to
                // prepare the rows of the inflated pay-type layout.
                List<PayMethodBean> payMethodBeanList = PayUtils.getPayTypeListCheckApply(true);
                // Previous children are removed so that only this build's pay-type row is in the
                // container.
                rl_force_charge.removeAllViews();
                ll_bottom_btn.setVisibility(View.VISIBLE);
                ViewGroup child = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.weight_recharge_type, null);
                PayUtils.fillPayTypeChild(child, payMethodBeanList.size());
                child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                if (payMethodBeanList != null) {
                    // Each row k is tagged with the methodId of the k-th pay method, and rows
                    // beyond the list are hidden. For example, with 3 rows and 2 methods, rows 0
                    // and 1 get tags and listeners, and row 2 is set to GONE.
                    int v_count = child.getChildCount();
                    for (int k = 0; k < v_count; k++) {
                        ViewGroup child2 = (ViewGroup) child.getChildAt(k);
                        if (child2 != null) {
                            if (payMethodBeanList.size() > k) {
                                child2.setTag(String.valueOf(payMethodBeanList.get(k).methodId));
                                // 支付方式id存在tag中
                                child2.setOnClickListener(new OnSingleClickListener() {
                                    @Override
                                    protected void onSingleClick(View v) {
                                        // The tag is parsed back to an int and sent with the
                                        // current selection. For example, with the bottom package
                                        // chosen and a row tagged 17, this calls recharge(1, 17).
                                        // If no listener is set, the tap does nothing.
                                        if (v.getTag() != null) {
                                            int methodId = NumberUtils.getIntValue(v.getTag().toString());
                                            if (rechargeListener != null) {
                                                rechargeListener.recharge(isTopChoosed[0], methodId);
                                            }
                                        }
                                    }
                                });
                            } else {
                                child2.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // This is true only when exactly one pay method is offered and its methodId is 17.
                // In that case the gift amounts below are left out of the package labels.
                boolean isSingaPay = payMethodBeanList.size() == 1 && payMethodBeanList.get(0).methodId == 17;
                rl_force_charge.addView(child);
                mTvDown.setText(Html.fromHtml(context.getString(R.string.doll_force_recharge_pos_dlg, 5)));
                // Package labels read "convert+gift", for example 100 and 20 give "100+20". When
                // the gift is 0 or isSingaPay is true, only the convert amount is shown, for
                // example "100".
                if (dialogSceneBean.forceList.get(0).giftAmount != 0 && !isSingaPay) {
                    tvAmountTop.setText(dialogSceneBean.forceList.get(0).convertAmount + "+" + dialogSceneBean.forceList.get(0).giftAmount);
                } else {
                    tvAmountTop.setText(dialogSceneBean.forceList.get(0).convertAmount + "");
                }
                if (dialogSceneBean.forceList.get(1).giftAmount != 0 && !isSingaPay) {
                    tvAmountBottom.setText(dialogSceneBean.forceList.get(1).convertAmount + "+" + dialogSceneBean.forceList.get(1).giftAmount);
                } else {
                    tvAmountBottom.setText(dialogSceneBean.forceList.get(1).convertAmount + "");
                }
                // Prices are the user's currency flag followed by ViewHelper.getIntegerPrice of
                // rechargeMoneyShow, once for each of the two packages.
                tvPriceTop.setText(payUnit + ViewHelper.getIntegerPrice(dialogSceneBean.forceList.get(0).rechargeMoneyShow));
                tvPriceBottom.setText(payUnit + ViewHelper.getIntegerPrice(dialogSceneBean.forceList.get(1).rechargeMoneyShow));
                // The recharge button logs events and reports negative(), but it does not hide the
                // dialog. The dialog stays up so that updateForceRecharge or forceRechargeSuccess
                // can rewrite it.
                mTvDown.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        ll_bottom_btn.setVisibility(View.VISIBLE);
                        UMStatisticsHelper.onEvent(context, "hold_recharge");
                        String dlgNewOrOld = UserUtils.isNewRewardDlg(context) ? "New_Hold_RePop" : "Old_Hold_RePop";
                        UMStatisticsHelper.onEventTypeCharge(context, dlgNewOrOld, "Recharge_SourcePage", "Hold_ReButton");
                        if (callback != null) {
                            callback.negative();
                        }
                    }
                });
                // The "later" button is the only exit here, because the close icon is hidden. It
                // logs, reports close() and hides the dialog, which also fires the dismiss
                // listener that clears the in-pay mark.
                mTvUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll_bottom_btn.setVisibility(View.VISIBLE);
                        String dlgNewOrOld = UserUtils.isNewRewardDlg(context) ? "New_Hold_RePop" : "Old_Hold_RePop";
                        UMStatisticsHelper.onEventTypeCharge(context, dlgNewOrOld, "Recharge_SourcePage", "Hold_FrontClose");
                        if (callback != null) {
                            callback.close();
                        }
                        hideCommonSceneDialog();
                    }
                });

                // The event for a top-row tap is logged on every tap. The selection, the tick
                // icons and the stroke colors change only when the bottom row was selected, so
                // repeated taps on the top row change nothing else.
                mRlLevelTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMStatisticsHelper.onEvent(context, "1_hold_recharge");
                        if (isTopChoosed[0] != 0) {
                            String dlgNewOrOld = UserUtils.isNewRewardDlg(context) ? "New_Hold_RePop" : "Old_Hold_RePop";
                            UMStatisticsHelper.onEventTypeCharge(context, dlgNewOrOld, "Yy_Amount", "Amount_" + dialogSceneBean.forceList.get(0).rechargeMoneyUSD);
                            isTopChoosed[0] = 0;
                            mIvSelectTop.setVisibility(View.VISIBLE);
                            mIvSelectBottom.setVisibility(View.GONE);
                            stvBgTop.setStrokeColor("#38E1BB");
                            stvBgBottom.setStrokeColor("#F0F0F0");
                        }
                    }
                });

                // This mirrors the top row. It moves the selection to index 1 and swaps the icons
                // and stroke colors only when the top row was selected.
                mRlLevelBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMStatisticsHelper.onEvent(context, "2_hold_recharge");
                        if (isTopChoosed[0] != 1) {
                            String dlgNewOrOld = UserUtils.isNewRewardDlg(context) ? "New_Hold_RePop" : "Old_Hold_RePop";
                            UMStatisticsHelper.onEventTypeCharge(context, dlgNewOrOld, "Yy_Amount", "Amount_" + dialogSceneBean.forceList.get(1).rechargeMoneyUSD);
                            isTopChoosed[0] = 1;
                            mIvSelectTop.setVisibility(View.GONE);
                            mIvSelectBottom.setVisibility(View.VISIBLE);
                            stvBgTop.setStrokeColor("#F0F0F0");
                            stvBgBottom.setStrokeColor("#38E1BB");
                        }
                    }
                });
                // The default selection, index 0, is logged once when the dialog is built, because
                // no row tap happens for it.
                String dlgNewOrOld = UserUtils.isNewRewardDlg(context) ? "New_Hold_RePop" : "Old_Hold_RePop";
                UMStatisticsHelper.onEventTypeCharge(context, dlgNewOrOld, "Yy_Amount", "Amount_" + dialogSceneBean.forceList.get(0).rechargeMoneyUSD);
                break;
            // Scene 14 has the same layout as scene 2 but uses noticeContent as its text. Its
            // buttons hide the dialog before reporting positive(false) or negative().
            case 14:
                rlImgGoods.setVisibility(View.VISIBLE);
                iv_pic.setVisibility(View.GONE);
                ViewHelper.display(dialogSceneBean.catchedDollPicture, ivGift, R.drawable.iv_room_holder, 5);
                mTvTitle.setText(context.getString(R.string.doll_protect_send_suc));
                mTvContent.setText(dialogSceneBean.noticeContent);
                mTvUp.setText(context.getString(R.string.common_look));
                mTvDown.setText(Html.fromHtml(context.getString(R.string.doll_catch_suc_pos_dlg, 5)));
                mTvUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideCommonSceneDialog();
                        if (callback != null) {
                            callback.positive(false);
                        }
                    }
                });
                mTvDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideCommonSceneDialog();
                        if (callback != null) {
                            callback.negative();
                        }
                    }
                });
                break;

            // Scene 16 picks its reward text in order: yuanqi if above 0, then coins if above 0,
            // otherwise the encouragement text with the failure image. Only the down button is
            // shown.
            case 16:
                mTvUp.setVisibility(View.GONE);
                if (dialogSceneBean.pushCoinYuanqi > 0) {
                    iv_pic.setImageResource(R.drawable.dialog_img_sucess_yeah);
                    mTvTitle.setText(context.getString(R.string.doll_catch_suc_title_dlg));
                    mTvContent.setText(Html.fromHtml(context.getString(R.string.push_deplane_content_yuanqi_dlg, dialogSceneBean.pushCoinYuanqi)));
                } else if (dialogSceneBean.pushCoinAmount > 0) {
                    iv_pic.setImageResource(R.drawable.dialog_img_sucess_yeah);
                    mTvTitle.setText(context.getString(R.string.doll_catch_suc_title_dlg));
                    mTvContent.setText(Html.fromHtml(context.getString(R.string.push_deplane_content_coin_dlg, dialogSceneBean.pushCoinAmount)));
                } else {
                    iv_pic.setImageResource(R.drawable.dialog_img_failed);
                    mTvTitle.setText(context.getString(R.string.doll_come_on));
                    mTvContent.setText(context.getString(R.string.push_deplane_content_dlg));
                }
                // When dialogBoolean is true, the button only confirms and closes without any
                // callback. Otherwise it uses the countdown-style text and reports
                // positive(false).
                if (dialogSceneBean.dialogBoolean) {
                    mTvDown.setText(context.getString(R.string.common_confirm));
                    mTvDown.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hideCommonSceneDialog();
                        }
                    });
                } else {
                    mTvDown.setText(Html.fromHtml(context.getString(R.string.doll_catch_suc_pos_dlg, 5)));
                    mTvDown.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //点击确认执行
                            hideCommonSceneDialog();
                            if (callback != null) {
                                callback.positive(false);
                            }
                        }
                    });
                }
                break;
        }
        Window dialogWindow = mCommonSceneDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog width is 90% of the screen width. For example, a 1080 px wide screen gives
        // (int)(1080 * 0.9) = 972 px.
        lp.width = (int) (SystemUtil.getScreenWidth(context) * 0.900F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        mCommonSceneDialog.setContentView(view);
        // Back and outside touches cannot close the dialog, so it goes away only through its own
        // handlers, the update methods or onDestroy.
        mCommonSceneDialog.setCancelable(false);
        mCommonSceneDialog.setCanceledOnTouchOutside(false);
        try {
            // The activity is checked again just before show(). If it has started finishing, the
            // dialog is built and stored in mCommonSceneDialog but never shown.
            if (context.isFinishing()) {
                return;
            }
            // For scene 13, the in-pay mark is set before show(), and both listeners clear it
            // however the dialog goes away. Calling setOnDismissListener later replaces that
            // dismiss listener.
            if (dialogSceneBean.sceneEnum == 13) {
                mCommonSceneDialog.setOnDismissListener(dialog -> PayUtils.setInPay(false));
                mCommonSceneDialog.setOnCancelListener(dialog -> PayUtils.setInPay(false));
                PayUtils.setInPay(true);
            } else {
                mCommonSceneDialog.setOnDismissListener(null);
                mCommonSceneDialog.setOnCancelListener(null);
            }
            mCommonSceneDialog.show();
        } catch (Exception e) {
            // If show() throws, the mark set just before it is cleared again so that it does not
            // outlive a dialog that never appeared.
            if (dialogSceneBean.sceneEnum == 13) {
                PayUtils.setInPay(false);
            }
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only a dialog that is showing. The reference is kept, so callers that need it gone
     * set mCommonSceneDialog to null themselves.
     */
    private static void hideCommonSceneDialog() {
        if (mCommonSceneDialog != null && mCommonSceneDialog.isShowing()) {
            mCommonSceneDialog.dismiss();
        }
    }

    public static Dialog getCommonSceneDialog() {
        return mCommonSceneDialog;
    }

    /**
     * The receiver for pay-method taps in scene 13. It is static and survives onDestroy, and while
     * it is null those taps do nothing.
     */
    private static ForceRechargeListener rechargeListener;

    public static void setRechargeCallback(ForceRechargeListener callback) {
        rechargeListener = callback;
    }

    /**
     * isTopChoosed is 0 for forceList index 0 and 1 for index 1. methodId is the id stored in the
     * tapped pay row's tag.
     */
    public interface ForceRechargeListener {
        void recharge(int isTopChoosed, int methodId);
    }

    /**
     * Called by the button that forceRechargeSuccess installs. It is static and is not cleared by
     * onDestroy.
     */
    private static continueCatchListener continueCatchListener;

    public static void setContinueCatchListener(continueCatchListener listener) {
        continueCatchListener = listener;
    }

    public interface continueCatchListener {
        void continueCatch();
    }

    public interface SignCallback {
        void signConfirm();
    }

    /**
     * Turns the showing force-recharge dialog into its success state. It hides the package rows
     * and the close icon and shows both bottom buttons. The down button gets timeSeconds in its
     * text and now calls continueCatch() without dismissing. The up button keeps the handler it
     * was given when the dialog was built.
     */
    public static void forceRechargeSuccess(int timeSeconds) {
        if (mCommonSceneDialog != null && mCommonSceneDialog.isShowing()) {
            iv_pic.setImageResource(R.drawable.dialog_img_sucess);
            mTvTitle.setText(CF.getInstance().getString(R.string.doll_force_recharge_suc_title_dlg));
            mTvContent.setText(CF.getInstance().getString(R.string.doll_force_recharge_suc_content_dlg));
            rl_force_charge.setVisibility(View.GONE);
            mRlLevelBottom.setVisibility(View.GONE);
            mRlLevelTop.setVisibility(View.GONE);
            ll_bottom_btn.setVisibility(View.VISIBLE);
            mTvUp.setVisibility(View.VISIBLE);
            mIvClose.setVisibility(View.GONE);
            mTvDown.setText(Html.fromHtml(CF.getInstance().getString(R.string.doll_force_recharge_suc_pos_dlg, timeSeconds)));
            mTvDown.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    UMStatisticsHelper.onEvent(mCommonSceneDialog.getContext(), "hold_recharge_continue");
                    if (continueCatchListener != null) {
                        continueCatchListener.continueCatch();
                    }
                }
            });
        }
    }

    /**
     * Puts the force-recharge dialog back into package-choice mode. The rows and the close icon
     * become visible, the bottom buttons are hidden, and the content shows money. Without a
     * showing dialog, nothing happens.
     */
    public static void updateForceRecharge(int money) {
        if (mCommonSceneDialog != null && mCommonSceneDialog.isShowing()) {
            rl_force_charge.setVisibility(View.VISIBLE);
            mRlLevelBottom.setVisibility(View.VISIBLE);
            mRlLevelTop.setVisibility(View.VISIBLE);
            ll_bottom_btn.setVisibility(View.GONE);
            mIvClose.setVisibility(View.VISIBLE);
            mTvContent.setText(Html.fromHtml(CF.getInstance().getString(R.string.doll_force_recharge_update_content_dlg, money)));
        }
    }

    /**
     * Drives the timer of the showing scene dialog. At time 0 the dialog is closed and forgotten,
     * unless the activity is null, destroyed or finishing, in which case nothing is done.
     * Otherwise the down button (isHongkong) or the content text is rewritten with time.
     * Exceptions are caught and printed.
     */
    public static void updateForceTime(final Activity activity, final int time, final boolean isHongkong) {
        try {
            if (mCommonSceneDialog != null && mCommonSceneDialog.isShowing()) {
                if (time == 0) {
                    if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                        return;
                    }
                    hideCommonSceneDialog();
                    // Setting the field to null makes later update calls see no dialog, and lets
                    // the next showCommonSceneDialog build a new one.
                    mCommonSceneDialog = null;
                } else {
                    if (isHongkong) {
                        if (mTvDown != null) {
                            mTvDown.setText(Html.fromHtml(activity.getString(R.string.doll_force_recharge_suc_pos_dlg, time)));
                        }
                        return;
                    }
                    if (mTvContent != null) {
                        mTvContent.setText(Html.fromHtml(CF.getInstance().getString(R.string.doll_force_recharge_update_content_hk_dlg, time)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the countdown text of the showing scene dialog. The activity must be a CM instance,
     * because it is cast to read mRoomType. If the cast fails, the exception is caught and printed
     * and nothing changes.
     */
    public static void updateCountdown(final Activity activity, final int time, final boolean isForceRecharge, final boolean isContinuePlaying) {
        try {
            if (mCommonSceneDialog != null && mCommonSceneDialog.isShowing() && activity != null && !activity.isFinishing()) {
                if (activity.isDestroyed()) {
                    return;
                }
                // In room type 3, the content (isContinuePlaying) or the down button shows the
                // time, with negative values shown as 0. Only an exact 0 closes the dialog, so -1
                // shows 0 but leaves it open.
                if (((CM) activity).mRoomType == 3) {//房币不足倒计时
                    if (isContinuePlaying) {//抓中首充倒计时 继续游戏
                        mTvContent.setText(Html.fromHtml(activity.getString(R.string.doll_coin_not_enough_content_continue_dlg, time)));

                    } else {//抓中首充倒计时 去充值
                        mTvDown.setText(Html.fromHtml(activity.getString(R.string.doll_catch_suc_pos_dlg, time < 0 ? 0 : time)));
                    }
                    if (time == 0) {
                        hideCommonSceneDialog();
                        mCommonSceneDialog = null;
                    }
                } else {
                    // In other rooms, -2 closes and forgets the dialog. Any other value is shown
                    // with negatives clamped to 0, for example -1 shows 0. The force-recharge
                    // string is used when isForceRecharge is true.
                    if (time == -2) {
                        hideCommonSceneDialog();
                        mCommonSceneDialog = null;
                    } else {
                        if (mTvDown != null) {
                            if (isForceRecharge) {
                                mTvDown.setText(Html.fromHtml(activity.getString(R.string.doll_force_recharge_pos_dlg, time < 0 ? 0 : time)));
                                return;
                            }
                            mTvDown.setText(Html.fromHtml(activity.getString(R.string.doll_catch_suc_pos_dlg, time < 0 ? 0 : time)));
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a full-width dialog that cannot be cancelled and is held only in a local variable.
     * Both buttons dismiss it before calling the callback. It is not stored and does not check
     * whether the activity is finishing.
     */
    public static void showScreenDialog(Context context, final DialogImageCallback callback) {
        Dialog screenDialog = new Dialog(context, R.style.dialog_base_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_screen_record, null);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        tvConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                screenDialog.dismiss();
                if (callback != null) {
                    callback.positive();
                }
            }
        });
        ivClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                screenDialog.dismiss();
                if (callback != null) {
                    callback.close();
                }
            }
        });
        Window dialogWindow = screenDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        screenDialog.setContentView(view);
        screenDialog.setCancelable(false);
        screenDialog.setCanceledOnTouchOutside(false);
        screenDialog.show();
    }

    /**
     * Closes any showing scene dialog but keeps its reference. It then shows a full-width image
     * dialog that cannot be cancelled. A tap on the image reports positive() and a tap on close
     * reports close(), and in both cases the callback runs before the dismiss.
     */
    public static void showCommonImageDialog(Activity activity, DialogSceneBean dialogSceneBean, final DialogImageCallback callback) {
        if (activity.isFinishing()) {
            return;
        }
        if (mCommonSceneDialog != null && mCommonSceneDialog.isShowing()) {
            hideCommonSceneDialog();
        }
        final Dialog imageDialog = new Dialog(activity, R.style.dialog_base_style);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_common_image, null);
        ImageView ivContent = view.findViewById(R.id.iv_content);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.close();
                }
                imageDialog.dismiss();
            }
        });
        ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.positive();
                }
                imageDialog.dismiss();
            }
        });
        int sceneEnum = dialogSceneBean.sceneEnum;
        Window dialogWindow = imageDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        imageDialog.setContentView(view);
        imageDialog.setCancelable(false);
        imageDialog.setCanceledOnTouchOutside(false);
        try {
            if (activity.isFinishing()) {
                return;
            }
            imageDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the dismiss listener of the current scene dialog, even one that is not showing. If
     * no scene dialog exists yet, it has no effect.
     */
    public static void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (mCommonSceneDialog != null) {
            mCommonSceneDialog.setOnDismissListener(listener);
        }
    }

    /**
     * Builds the notice dialog for scene 16, 30, 31 or 32 and stores it in mCommonNoticeDialog.
     * For any other sceneEnum no builder runs, and show() is called on whatever that field already
     * holds.
     */
    public static void showCommonNoticeDialog(Activity activity, DialogSceneBean dialogSceneBean, final DialogNoticeCallback callback) {
        if (activity.isFinishing()) {
            return;
        }
        switch (dialogSceneBean.sceneEnum) {
            case 16: //推币机提示
                mCommonNoticeDialog = new CommonDialog.Builder(activity)
                        .setMessage(activity.getString(R.string.push_exitroom_tip))
                        .setPositiveButton(activity.getString(R.string.continue_play), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) {
                                    callback.positive();
                                }
                            }
                        }).setNegativeButton(activity.getString(R.string.push_deplane_exit), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) {
                                    callback.negative();
                                }
                            }
                        })
                        .create();
                break;
            // Scene 30 takes its message and both button labels from the bean, and each button
            // forwards to the matching callback method.
            case 30:
                mCommonNoticeDialog = new CommonDialog.Builder(activity)
                        .setMessage(dialogSceneBean.noticeContent)
                        .setPositiveButton(dialogSceneBean.positiveText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) {
                                    callback.positive();
                                }
                            }
                        })
                        .setNegativeButton(dialogSceneBean.negativeText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) {
                                    callback.negative();
                                }
                            }
                        })
                        .create();
                break;
            // Scene 31 has a confirm button that reports positive(). Its second button is given no
            // listener, so it reports nothing to callback.
            case 31:
                mCommonNoticeDialog = new CommonDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.common_tip))
                        .setMessage(dialogSceneBean.noticeContent)
                        .setPositiveButton(activity.getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) {
                                    callback.positive();
                                }
                            }
                        }).setNegativeButton(activity.getString(R.string.common_think), null)
                        .create();
                break;
            // Scene 32 has a single acknowledge button that reports positive().
            case 32:
                mCommonNoticeDialog = new CommonDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.common_tip))
                        .setMessage(dialogSceneBean.noticeContent)
                        .setPositiveButton(activity.getString(R.string.common_know), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) {
                                    callback.positive();
                                }
                            }
                        })
                        .create();
                break;
        }
        mCommonNoticeDialog.show();
    }

    /**
     * 显示等待dialog
     *
     * @param text     等待文字提示
     * @param isCancel 是否可以取消
     */
    public static Dialog showWaitingDialog(Context context, String text, boolean isCancel) {
        // Delegates with a dim amount of 0.0f.
        return showWaitingDialog(context,text,isCancel,0.0f);
    }

    /**
     * 显示等待dialog
     * @param text 等待文字提示
     * @param isCancel 是否可以取消
     * @param dimAmount 蒙层的透明度
     */
    public static Dialog showWaitingDialog(Context context, String text, boolean isCancel,float dimAmount){
        Dialog waitingDialog = new Dialog(context, R.style.dialog_base_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        // setCancelable(true) runs before ComDlgUtils.setDlgComAttributes, which receives
        // isCancel. Any cancelable setting made by that helper therefore takes effect last.
        waitingDialog.setCancelable(true);
        ComDlgUtils.setDlgComAttributes(waitingDialog,isCancel, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,dimAmount);
        waitingDialog.setContentView(view);
        TextView tvInfo = view.findViewById(R.id.tv_content);
        // A null or empty text falls back to the common loading string.
        tvInfo.setText(TextUtils.isEmpty(text) ? context.getString(R.string.common_loading):text);
        waitingDialog.show();
        return waitingDialog;
    }

    /**
     * Dismisses the scene dialog and drops all static view and dialog references, then passes the
     * call on to ActivityDialogUtils. The notice dialog is not dismissed here, only forgotten.
     * rechargeListener and continueCatchListener stay set.
     */
    public static void onDestroy() {
        hideCommonSceneDialog();
        mCommonSceneDialog = null;
        iv_pic = null;
        mTvTitle = null;
        mTvContent = null;
        mTvDown = null;
        mIvClose = null;
        mTvUp = null;
        rl_force_charge = null;
        mRlLevelTop = null;
        mRlLevelBottom = null;
        ll_bottom_btn = null;
        mCommonNoticeDialog = null;
        ActivityDialogUtils.onDestroy();
    }

    /**
     * Returns null before the first scene dialog is built and after onDestroy.
     */
    public static TextView getmTvContent() {
        return mTvContent;
    }

    /**
     * Routes a tap on a pay method to rechargeListener with the shared selection from mChoose[0].
     * methodId 1 and 3 each log their own event first, and every id then makes the same recharge
     * call.
     */
    private static class ForceMachinePayClickListener extends OnSingleClickListener {
        private PayMethodBean mPayMethodBean;
        private int[] mChoose;
        private Context mContext;

        public ForceMachinePayClickListener(PayMethodBean payMethodBean, int[] choose, Context context) {
            mPayMethodBean = payMethodBean;
            mContext = context;
            mChoose = choose;
        }

        @Override
        protected void onSingleClick(View v) {
            switch (mPayMethodBean.methodId) {
                case 1:
                    UMStatisticsHelper.onEvent(mContext, "wechat_hold_recharge");
                    if (rechargeListener != null) {
                        rechargeListener.recharge(mChoose[0], mPayMethodBean.methodId);
                    }
                    break;
                case 3:
                    UMStatisticsHelper.onEvent(mContext, "alipay_hold_recharge");
                    if (rechargeListener != null) {
                        rechargeListener.recharge(mChoose[0], mPayMethodBean.methodId);
                    }
                    break;
                default:
                    if (rechargeListener != null) {
                        rechargeListener.recharge(mChoose[0], mPayMethodBean.methodId);
                    }
                    break;

            }
        }
    }

    /**
     * positive(true) is sent only from the "go_charge" step of scene 3, and other positive calls
     * pass false. negative() comes from scenes 2, 12, 13 and 14, and close() from the close icon
     * and the "later" buttons.
     */
    public interface DialogSceneCallback {
        void positive(boolean isCharge);//第一个参数isCharge表示有首充的情况下 是否是去充值

        void negative();

        void close();
    }

    /**
     * Used by the screen-record and image dialogs. positive() is the confirm or image tap, and
     * close() is the close icon.
     */
    public interface DialogImageCallback {
        void positive();

        void close();
    }

    /**
     * Used by showCommonNoticeDialog, which maps the positive and negative buttons of the built
     * dialog to these two methods.
     */
    public interface DialogNoticeCallback {
        void positive();

        void negative();
    }

}
