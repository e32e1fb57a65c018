/*
 * Builds the magic ball room's dialogs: a web rule popup, a recharge popup with up to two amount
 * tiers and pay-method buttons, and two notices passed on to ComDlgUtils. In the recharge popup,
 * the selected tier bean is kept as the tag of the pay-button container. Tier taps restyle both
 * rows through setRechargeItem and swap that tag, and each pay-method tap reads the tag back to
 * build the PayUtils.recharge call. A row must first get setRechargeItem with a bean to receive
 * its texts, because later calls with null only change its styling.
 */
package com.ixritec.getdoll.modular.magicBall.utils;

import a.A;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.fonts.FontsUtils;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.PayUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.capital.bean.PayParamsBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.ComDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.CountdownDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomDetailEntity;
import com.ixritec.getdoll.modular.user.bean.PayMethodBean;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import i.CF;

import java.util.List;

public class MagicBallDlgUtils {

    /**
     * Shows the rule page in a fixed-size web dialog; when StringUtil.isEmpty judges the URL
     * empty, no dialog is created.
     */
    public static void showRuleDlg(Context ctx, String ruleUrl) {
        if (StringUtil.isEmpty(ruleUrl)) return;

        Dialog dialog = new Dialog(ctx, R.style.dialog_base_style);
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_web_rule, null);
        ComDlgUtils.setDlgComAttributes(dialog, true);
        View llView = view.findViewById(R.id.ll_dialog_view);
        // The 315 by 493 dp size goes on the inner view's layout params before setContentView, so
        // the dialog content is laid out at that size.
        llView.getLayoutParams().height = DensityUtils.dp2px(493);
        llView.getLayoutParams().width = DensityUtils.dp2px(315);
        dialog.setContentView(view);

        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);
        A tv_known = view.findViewById(R.id.tv_known);
        BridgeWebView webview = view.findViewById(R.id.webview);
        // LOAD_NO_CACHE makes each opening load the rule page fresh instead of from cache.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.loadUrl(ruleUrl);
        tv_known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The web view is destroyed on dismissal, however the dialog closes.
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                webview.destroy();
            }
        });
        //弹出对话框
        dialog.show();
    }

    /**
     * 充值弹窗
     */
    public static Dialog showRechargeDlg(Context context, List<RoomDetailEntity.DataBean.RechargeAmountModelsBean> rechargeAmountModels, PayUtils.RechargeListener rechargeListener) {
        // The dialog is shown before it is returned, so the caller gets a live dialog it can
        // dismiss later.
        Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recharge_force, null);
        ComDlgUtils.setDlgWidthPercentAttributes(dialog, false, 0.9f);
        dialog.setContentView(view);
        TextView tv_title = view.findViewById(R.id.tv_title);
        View iv_close = view.findViewById(R.id.iv_close);
        ViewHelper.setTextBold(tv_title, true);
        //充值按钮
        LinearLayout ll_force_charge = view.findViewById(R.id.rl_force_charge);
        //充值档位
        ViewGroup ll_recharge_item = view.findViewById(R.id.ll_recharge_item);
        // The tier container must hold the top row at child 0 and the bottom row at child 1, and
        // both are cast to ViewGroup.
        ViewGroup rl_level_top = (ViewGroup) ll_recharge_item.getChildAt(0);
        ViewGroup rl_level_bottom = (ViewGroup) ll_recharge_item.getChildAt(1);
        // With a null list, no tier is filled, no pay buttons are built and no tag is set. With an
        // empty list, the pay buttons are still built, but the tag stays null, so every pay tap
        // returns early.
        if (rechargeAmountModels != null) {
            if (!rechargeAmountModels.isEmpty()) {
                // The first tier starts selected: it gets the selected styling here and becomes
                // the container tag below, so a pay tap works without any tier tap.
                RoomDetailEntity.DataBean.RechargeAmountModelsBean modelsBeanTop = rechargeAmountModels.get(0);
                setRechargeItem(context, rl_level_top, true, modelsBeanTop);
                //选中上方档位
                rl_level_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passing null only restyles, so the top row turns selected and the bottom
                        // row unselected while both keep the texts filled earlier.
                        setRechargeItem(context, rl_level_top, true, null);
                        setRechargeItem(context, rl_level_bottom, false, null);
                        ll_force_charge.setTag(modelsBeanTop);
                    }
                });
                //常态展示首个选中状态
                ll_force_charge.setTag(modelsBeanTop);
            }
            // A bottom tier exists only with two or more items, and items past index 1 are
            // ignored. With exactly one item, the bottom row keeps its layout state and gets no
            // listener.
            if (rechargeAmountModels.size() > 1) {
                RoomDetailEntity.DataBean.RechargeAmountModelsBean modelsBeanBottom = rechargeAmountModels.get(1);
                setRechargeItem(context, rl_level_bottom, false, modelsBeanBottom);
                //选中下方档位
                rl_level_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setRechargeItem(context, rl_level_top, false, null);
                        setRechargeItem(context, rl_level_bottom, true, null);
                        ll_force_charge.setTag(modelsBeanBottom);
                    }
                });
            }
            //充值按钮
            setPayView(context, ll_force_charge, rechargeListener);
        }
        iv_close.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // While CountdownDlgUtils.countTime is above zero, the close tap only calls
                // CountdownDlgUtils.reset() and leaves this dialog open; otherwise it dismisses
                // the dialog.
                if (CountdownDlgUtils.countTime > 0) {
                    CountdownDlgUtils.reset();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * 充值档位
     */
    private static void setRechargeItem(Context context, ViewGroup rl_level_top, boolean isSingle, RoomDetailEntity.DataBean.RechargeAmountModelsBean modelsBean) {
        // A null row is skipped. isSingle picks one of two sets of drawables and colours and shows
        // or hides iv_select, while texts are written only when modelsBean is non-null.
        if (rl_level_top == null) return;
        View rl_item = rl_level_top.findViewById(R.id.rl_item);
        TextView tv_amount = rl_level_top.findViewById(R.id.tv_amount);
        TextView tv_price = rl_level_top.findViewById(R.id.tv_price);
        A tv_add_amount = rl_level_top.findViewById(R.id.tv_add_amount);
        View iv_select = rl_level_top.findViewById(R.id.iv_select);

        rl_item.setBackgroundResource(isSingle ? R.drawable.round_top_storke_blue_8r : R.drawable.round_top_storke_grey_8r);
        tv_price.setTextColor(ContextCompat.getColor(context, isSingle ? R.color.white : R.color.text_999));
        tv_price.setBackgroundResource(isSingle ? R.drawable.round_bottom_yellow_8r : R.drawable.round_bottom_grey_8r);
        tv_add_amount.setTextColor(ContextCompat.getColor(context, isSingle ? R.color.white : R.color.text_999));
        tv_add_amount.setFillColor(ContextCompat.getColor(context, isSingle ? R.color.color_6D82FF : R.color.color_ececec));
        iv_select.setVisibility(isSingle ? View.VISIBLE : View.GONE);

        if (modelsBean != null) {
            boolean canShowGift = !UserUtils.inApply(context) && UserUtils.isShowPayPal(context);
            String currencyFlag = UserUtils.getUserCurrencyFlag(context);
            //币
            ViewHelper.setTextTypefaceMianHuaTang(tv_amount);
            tv_amount.setText(String.valueOf(modelsBean.convertAmount));
            //价格
            String amount = NumberUtils.getScaleValueAndMoveLast0(modelsBean.rechargeMoneyShow + "", 2);
            FontsUtils.setTextViewTypeface(tv_price, currencyFlag+" " + amount, amount,null,18);

            //是否显示赠送电币
            boolean showGives = modelsBean.giftAmount > 0 && canShowGift;
            if (showGives) {
                tv_add_amount.setVisibility(View.VISIBLE);
                String giveAmount = String.valueOf(modelsBean.giftAmount);
                String give_add_num = context.getString(R.string.recharge_give_add_num, giveAmount);
                FontsUtils.setTextViewTypeface(tv_add_amount, give_add_num, giveAmount,null,12);
            } else {
                tv_add_amount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 充值列表
     */
    private static void setPayView(Context context, LinearLayout ll_force_charge, PayUtils.RechargeListener rechargeListener) {
        //充值列表
        List<PayMethodBean> payMethodBeans = CF.getPayTypeList(1);
        // Existing children are removed first, so the container ends up holding only the inflated
        // pay-method row added at the end.
        ll_force_charge.removeAllViews();
        int itemSize = payMethodBeans.size();
        ViewGroup viewGroup = (ViewGroup) View.inflate(context, R.layout.weight_recharge_type, null);
        // The method count goes to fillPayTypeChild before the loop walks whatever children the
        // row has after that call.
        PayUtils.fillPayTypeChild(viewGroup, itemSize);
        viewGroup.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup childView = (ViewGroup) viewGroup.getChildAt(i);
            if (childView == null) continue;
            // Only with exactly three methods does the middle child get a 13 dp left margin.
            if (itemSize == 3 && i == 1) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
                params.leftMargin = DensityUtils.dp2px(13);
            }
            // Children whose index is below the method count get that method's id as a string tag,
            // parsed back to an int on tap; the rest are hidden. For example, with two methods and
            // three children, child 2 becomes GONE.
            if (itemSize > i) {
                childView.setTag(String.valueOf(payMethodBeans.get(i).methodId));
                childView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        // A tap does nothing when no tier is selected, meaning the container tag
                        // is null, or when the button has no method tag.
                        if (ll_force_charge.getTag() == null || v.getTag() == null) {
                            return;
                        }
                        //接口参数赋值
                        PayParamsBean.rechargeSource = 8;
                        //获取充值档位
                        RoomDetailEntity.DataBean.RechargeAmountModelsBean currentItem = (RoomDetailEntity.DataBean.RechargeAmountModelsBean) ll_force_charge.getTag();
                        int methodId = NumberUtils.getIntValue(v.getTag().toString());
                        int amountConfigId = currentItem.configId;
                        double price_u = currentItem.rechargeMoneyUSD;
                        // pointPay adds the tier's convertAmount and giftAmount, so 100 and 20
                        // give 120.0, while the price sent is rechargeMoneyUSD.
                        double pointPay = currentItem.convertAmount + currentItem.giftAmount;
                        PayUtils.recharge(context, methodId, amountConfigId, 0, 0, price_u, 0, pointPay, rechargeListener);
                    }
                });
            } else {
                childView.setVisibility(View.GONE);
            }
        }
        ll_force_charge.addView(viewGroup);
    }

    /**
     * 魔力球充值成功  弹窗
     */
    public static void showMagicBallRechargeSucDlg(Context ctx, int rechargeAmount, OnSingleClickListener listener) {
        // The amount is wrapped in HTML font and strong tags ahead of the success title string.
        // For example, 50 becomes <font color='#FF5A6E'><strong>50</strong></font> followed by
        // that string.
        String rechargeAmountStr = "<font color='#FF5A6E'><strong>" + rechargeAmount + "</strong></font>";
        String title = rechargeAmountStr + ctx.getString(R.string.magic_ball_recharge_start_suc_title);
        ComDlgUtils.showYellowComDlg(ctx, R.drawable.img_dialog_reward, ctx.getString(R.string.common_recharge_success), title, ctx.getString(R.string.common_know), listener);
    }

    /**
     * 用户等级不够
     */
    public static void showLevelLessDlg(Context context, View.OnClickListener detailListener, OnSingleClickListener confirmListener) {
        // Forwards the level-too-low title and content, the look-detail label and both listeners
        // to ComDlgUtils.showYellowComDlg, with the remaining arguments null or true.
        ComDlgUtils.showYellowComDlg(context, R.drawable.dialog_img_no_money,
                context.getString(R.string.user_level_less_title_dlg),
                context.getString(R.string.user_level_less_content_dlg),
                context.getString(R.string.common_look_detail),
                null, true, null, detailListener, confirmListener, null);
    }

}
