/*
 * Builds the dialogs of the gashapon flow: a recharge dialog that offers up to four amounts and
 * starts a payment through PayUtils, a shake animation dialog that reveals a won gift, a
 * low-balance prompt, a web rules dialog, a paging collection box and a trial tip. Every member is
 * static, and each dialog inflates its own layout and wires its own listeners. The only state
 * shared between calls is the cached price text size and its re-measure flag, which
 * showEggChargeDlg sets at the start of every call so the size is measured once per opened dialog.
 * Callers get results back through the supplied listener or callback, not through return values,
 * except for the shake dialog, which is returned unshown.
 */
package com.ixritec.getdoll.modular.grabdoll.dialog;

import a.A;
import a.RoundImageView;
import a.BaseViewPagerAdapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.listener.OnSingleIDClickListener;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.InputUtils;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.PayUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.capital.bean.PayParamsBean;
import com.ixritec.getdoll.modular.grabdoll.bean.EggGiftBean;
import com.ixritec.getdoll.modular.grabdoll.entity.RechargeTypeListEntity;
import com.ixritec.getdoll.modular.grabdoll.utils.MediaController;
import com.ixritec.getdoll.modular.shakeEgg.entity.EggBoxItem;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.user.bean.PayMethodBean;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.AFStatisticsHelper;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

import java.util.ArrayList;
import java.util.List;

import l.DH;

import pl.droidsonroids.gif.GifImageView;

public class ShakeEggDlgUtils {

    static String curChargeType = "wx_charge";

    /**
     * 充值选择金额dialog
     */
    public static void showEggChargeDlg(final Context context, final List<RechargeTypeListEntity.DataBean.AmountListBean> amountList,
                                        boolean needShowDetail, final PayUtils.RechargeListener listener) {
        // A null list shows nothing. An empty list passes this check but fails later at
        // amountList.get(0).
        if(amountList==null){
            return;
        }
        // Forces the price text size to be measured again for this dialog, because the screen
        // width and the amount list can differ from the previous call.
        sNeedMeasureSize = true;
        PayParamsBean.rechargeSource = 10;
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_egg_charge, null);
        // The dialog takes 93% of the screen width, truncated to int. For example, 1080 px gives
        // 1004.4, which becomes 1004; the text-size and pay-button width math below derive from
        // this value.
        final int dialogWidth = (int) (SystemUtil.getScreenWidth(dialog.getContext()) * 0.93);
        ComDlgUtils.setDlgComAttributes(dialog, false, dialogWidth);
        dialog.setContentView(view);

        ImageView iv_close = view.findViewById(R.id.iv_close);
        View lyt_detail = view.findViewById(R.id.lyt_detail);
        LinearLayout ll_amount = view.findViewById(R.id.lyt_content);
        LinearLayout ll_payType = view.findViewById(R.id.lyt_pay_type);

        lyt_detail.setVisibility(needShowDetail ? View.VISIBLE: View.GONE);

        // The layout holds at most four amount slots, so any amounts past the fourth are ignored.
        final int size = Math.min(amountList.size(), 4);
        final String flag = UserUtils.getUserCurrencyFlag(context);
        // temp is 1 when the app is in the state UserUtils.inApply reports or PayPal is not to be
        // shown; in that case the extra-gift line stays hidden.
        final int temp = (UserUtils.inApply(context) || !UserUtils.isShowPayPal(context))?1:0;
        for(int i = 0; i < size; i++){
            // Amount items sit at the odd child indices of the content layout, so item i is child
            // 2i+1 (0→1, 1→3, 3→7). The same mapping is used in both click handlers below.
            ViewGroup ll_amount_one = (ViewGroup)ll_amount.getChildAt(i*2+1);
            if(i == 0){
                // The first item starts selected, so a pay tap before any amount tap still has a
                // defined amount.
                ll_amount_one.setSelected(true);
            }
            //layout块
            ViewGroup ll_content = (ViewGroup) ll_amount_one.getChildAt(0);
            final int finalI = i;
            // Single selection: the event is logged on every tap, a tap on the already selected
            // item stops there, and otherwise the previously selected item loses its selection and
            // its child 1 (the recommend marker) before the tapped item gains both.
            ll_amount_one.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View view) {
                    RechargeTypeListEntity.DataBean.AmountListBean rechargeItem = amountList.get(finalI);
                    String value = "Amount_"+rechargeItem.rechargeMoneyShow;
                    UMStatisticsHelper.onEventTypeCharge(context, "Gashapon_Recharge", "Yy_Amount",value);
                    if (view.isSelected()) {
                        return;
                    }
                    for(int i=0; i < size; i++){
                        ViewGroup ll_amount_one = (ViewGroup)ll_amount.getChildAt(i*2+1);
                        if (ll_amount_one.isSelected()) {
                            ll_amount_one.setSelected(false);
                            ll_amount_one.getChildAt(1).setVisibility(View.GONE);//取消推荐
                            // Only one item can be selected at a time, so the loop stops at the
                            // first selected one it finds.
                            break;
                        }
                    }
                    view.setSelected(true);
                    ((ViewGroup)view).getChildAt(1).setVisibility(View.VISIBLE); //显示推荐
                }
            });
            if (amountList.size() > i) {
                RechargeTypeListEntity.DataBean.AmountListBean rechargeItem = amountList.get(i);
                //充值数量
                TextView txt_num = (TextView)ll_content.getChildAt(1);
                if(txt_num != null) {
                    txt_num.setText(context.getString(R.string.egg_charge_num, rechargeItem.convertAmount));
                }
                //充值金额
                TextView txt_money = (TextView)ll_content.getChildAt(3);
                if(txt_money != null) {
                    // The size is computed only for the first item that has a price view and is
                    // then reused for every item. This keeps all prices in one font size, chosen
                    // so the longest price fits.
                    if(priceTextSize == 0 || sNeedMeasureSize) {
                        sNeedMeasureSize = false;
                        //根据两个txt内容，及宽度，给出字体大小
                        float contentWidth = dialogWidth - DensityUtils.dp2px(12.0f) * 2; //邻边和layout的padding
                        int totalWidth = (int) (contentWidth
                                - contentWidth * 0.04f  //布局weight
                                - contentWidth * 0.24f
                                - DensityUtils.dp2px(15.0f) * 2 // 布局margin
                                - DensityUtils.dp2px(10.0f) * 2
                                - DensityUtils.dp2px(26.0f) //推荐宽度
                                - DensityUtils.dp2px(3.0f) //布局margin
                                - DensityUtils.dp2px(10.0f)
                                - DensityUtils.dp2px(10.0f) * 2);//布局padding
                        int maxStrLen = 0;
                        double maxPriceLen = 0;
                        // The widest values are picked by the length of their decimal string, not
                        // by size. For counts 60, 300 and 1200: "0" (1 char) is beaten by 60, 60
                        // by 300, and 300 by 1200, so 1200 is measured. If two values have equal
                        // length, the first one found is kept.
                        for (RechargeTypeListEntity.DataBean.AmountListBean rechargeBean : amountList) {
                            if (String.valueOf(maxStrLen).length() < String.valueOf(rechargeBean.convertAmount).length()) {
                                maxStrLen = rechargeBean.convertAmount;
                            }
                            if (String.valueOf(maxPriceLen).length() < String.valueOf(rechargeBean.rechargeMoneyShow).length()) {
                                maxPriceLen = rechargeBean.rechargeMoneyShow;
                            }
                        }
                        String maxNum = context.getString(R.string.egg_charge_num, maxStrLen);
                        String maxPrice = context.getString(R.string.unit_yuan_char_input_start, flag, NumberUtils.moveLast0(maxPriceLen));
                        if (txt_num != null) {
                            // The pixel width of the longest coin-count string is taken from the
                            // remaining room, so the price gets what is left on the same line.
                            totalWidth -= txt_num.getPaint().measureText(maxNum);
                        }
                        // Finds the largest text size at which the longest formatted price still
                        // fits in totalWidth, measured with the price view's own paint.
                        priceTextSize = InputUtils.getMaxTextSizeWithMaxWidth(maxPrice, txt_money.getPaint(), totalWidth);
                    }
                    // The cached size is in pixels, so COMPLEX_UNIT_PX stops it from being scaled
                    // again as sp.
                    txt_money.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)priceTextSize);
                    txt_money.setText(context.getString(R.string.unit_yuan_char_input_start,
                            flag, NumberUtils.moveLast0(rechargeItem.rechargeMoneyShow)));
                }
                //额外赠送币
                int extraNum = rechargeItem.giftAmount;
                // When the gift amount is zero or less, the gift view keeps whatever visibility
                // and text the layout gives it.
                if(extraNum > 0) {
                    TextView txt_add = (TextView) ll_amount_one.getChildAt(2);
                    if (txt_add != null) {
                        String add;
                        if (temp == 0) {
                            txt_add.setVisibility(View.VISIBLE);
                            add = context.getString(R.string.egg_add_gift_paypal_num, extraNum);
                        } else {
                            txt_add.setVisibility(View.GONE);
                            add = "";
                        }
                        txt_add.setText(add);
                    }
                }
            }else{
                // Hides the content block but keeps its space, so the remaining items do not
                // shift.
                ll_content.setVisibility(View.INVISIBLE);
            }
        }

        //pay type list
        final List<PayMethodBean> methodBeanList = PayUtils.getPayTypeListCheckApply(false);
        // Makes ll_payType hold child views for the pay methods before the loop reads them. Any
        // surplus children are hidden below, so the loop runs over all existing children, not over
        // the method list.
        PayUtils.fillPayTypeChild(ll_payType, methodBeanList.size());

        int flatIndex = ll_payType.getChildCount();
        for (int i = 0; i < flatIndex; i++) {
            final ViewGroup ll_payTypeChild = (ViewGroup) ll_payType.getChildAt(i);
            if (ll_payTypeChild != null) {
                if (methodBeanList.size() > i) {
                    // The method id is stored as a string tag and parsed back on click, so the
                    // listener does not need to capture the method bean.
                    ll_payTypeChild.setTag(String.valueOf(methodBeanList.get(i).methodId));
                    ll_payTypeChild.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        protected void onSingleClick(View view) {
                            if (view.getTag() != null) {
                                // Uses the last selected amount item in the loop, or item 0 if
                                // none is selected. With single selection kept by the amount
                                // handler, that is the one selected item.
                                int pos = 0;
                                for(int i=0; i < size; i++){
                                    ViewGroup ll_amount_one = (ViewGroup) ll_amount.getChildAt(i*2+1);
                                    if (ll_amount_one.isSelected()) {
                                        pos = i;
                                    }
                                }
                                RechargeTypeListEntity.DataBean.AmountListBean rechargeItem = amountList.get(pos);
                                int payType = NumberUtils.getIntValue(view.getTag().toString());
                                double moneyVal = rechargeItem.rechargeMoneyShow;
                                //AF统计埋点-充值按钮点击
                                AFStatisticsHelper.clearMapData();
                                AFStatisticsHelper.onValueEvent("AFKey_Value_PayMethod", payType);
                                AFStatisticsHelper.onValueEvent("AFKey_Value_PayMoney", rechargeItem.rechargeMoneyUSD);
                                AFStatisticsHelper.onValueEvent("AFKey_Value_PayType", 4);
                                // Wraps the caller's listener so that success also closes the
                                // dialog, while failure leaves it open for another try. A null
                                // caller listener is allowed.
                                PayUtils.RechargeListener rechargeListener = new PayUtils.RechargeListener() {
                                    @Override
                                    public void rechargeSuccess(int payType) {
                                        dialog.dismiss();
                                        if (listener != null) {
                                            listener.rechargeSuccess(payType);
                                        }
                                    }

                                    @Override
                                    public void rechargeFail() {
                                        if (listener != null) {
                                            listener.rechargeFail();
                                        }
                                    }
                                };
                                // Starts the payment for the chosen method, with the selected
                                // amount's config id and display amount, and reports back through
                                // the wrapper above.
                                PayUtils.recharge(context, payType, rechargeItem.configId, 0, 0, moneyVal, 1, 0.0, rechargeListener);
                            }
                        }
                    });
                } else {
                    ll_payTypeChild.setVisibility(View.GONE);
                }
            }
        }
        //单个pay type变宽
        if(methodBeanList.size() == 1){
            for (int i = 0; i < flatIndex; i++) {
                View ll_payTypeChild = ll_payType.getChildAt(i);
                // The first visible child is the single real pay button; the others were hidden in
                // the loop above.
                if(ll_payTypeChild.getVisibility() == View.VISIBLE){
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_payTypeChild.getLayoutParams();
                    lp.weight = 0f;
                    lp.width = dialogWidth * 170/375;
                    ll_payTypeChild.setLayoutParams(lp);
                    break;
                }
            }
        }

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        lyt_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail target from the detail row, which is only visible when
                // needShowDetail is true.
                DH.start(context);
            }
        });

        String value = "Amount_"+amountList.get(0).rechargeMoneyShow;
        // Logs the default (first) amount, since the user has not tapped any amount yet.
        UMStatisticsHelper.onEventTypeCharge(context, "Gashapon_Recharge", "Yy_Amount",value); //第一个金额值统计
        //点击第一个金额项
        ((ViewGroup)ll_amount.getChildAt(1)).performClick();

        dialog.show();
    }

    /**
     * Price text size in pixels, shared by all amount items. Zero means it has not been measured
     * yet.
     */
    private static int priceTextSize;
    /**
     * Set at the start of each showEggChargeDlg call and cleared after the first measurement in
     * that call.
     */
    private static boolean sNeedMeasureSize;

    /**
     * Inflates one pay-method item in its selected style: it sets the recommend text (hidden when
     * the copywriting is empty), the name, the selected icon and a bordered background. The
     * background is tinted by method id: ids 1, 8 and 9 share one color pair, 3 and 10 share
     * another, and 7 and 14 each have their own; any other id keeps the default background.
     */
    private static View fillEggPayTypeSelectedItem(Context context, PayMethodBean method){
        //图标，文字颜色变化
        @SuppressLint("InflateParams")
        View ll_payType = LayoutInflater.from(context).inflate(R.layout.item_pay_type_shage_egg, null);
        ImageView  imgPayType = ll_payType.findViewById(R.id.img_pay_type);
        TextView mTxtPayType = ll_payType.findViewById(R.id.txt_pay_type);
        TextView mTxtPayRecommend = ll_payType.findViewById(R.id.txt_pay_type_recommend);
        mTxtPayRecommend.setVisibility(TextUtils.isEmpty(method.copywriting) ? View.GONE : View.VISIBLE);
        mTxtPayRecommend.setText(method.copywriting);
        //PayPal 另外处理
        PayMethodBean.fillPayPalImage(method, ll_payType, mTxtPayType, true);

        mTxtPayType.setText(method.getPayTypeName());
        ll_payType.setTag(String.valueOf(method.methodId));
        // Each call gets a new drawable, so tinting this item's background never changes another
        // item's.
        GradientDrawable shape = getEggPayTypeBG(context);
        switch (method.methodId){
            case 1:
            case 8:
            case 9:
                ComDlgUtils.setGradientDrawableColor(shape, ContextCompat.getColor(context, R.color.egg_pay_type_color_selected_wechat_bg));
                mTxtPayType.setTextColor(ContextCompat.getColor(context, R.color.egg_pay_type_color_selected_wechat_txt));
                ll_payType.setBackground(shape);
                imgPayType.setImageResource(method.getPayTypeResRechargePayTypeEgg(true));
                break;
            case 3:
            case 10:
                ComDlgUtils.setGradientDrawableColor(shape, ContextCompat.getColor(context, R.color.egg_pay_type_color_selected_alipay_bg));
                mTxtPayType.setTextColor(ContextCompat.getColor(context, R.color.egg_pay_type_color_selected_alipay_txt));
                ll_payType.setBackground(shape);
                imgPayType.setImageResource(method.getPayTypeResRechargePayTypeEgg(true));
                break;
            case 7:
                ComDlgUtils.setGradientDrawableColor(shape, ContextCompat.getColor(context, R.color.egg_pay_type_color_selected_unionpay_bg));
                mTxtPayType.setTextColor(ContextCompat.getColor(context, R.color.egg_pay_type_color_selected_unionpay_txt));
                ll_payType.setBackground(shape);
                imgPayType.setImageResource(method.getPayTypeResRechargePayTypeEgg(true));
                break;
            case 14:
                // Only the background is tinted for this id; the text color is left as it is.
                ComDlgUtils.setGradientDrawableColor(shape, ContextCompat.getColor(context, R.color.egg_pay_type_color_selected_paypal_bg));
                ll_payType.setBackground(shape);
                imgPayType.setImageResource(method.getPayTypeResRechargePayTypeEgg(true));
                break;
            default:
                ll_payType.setBackground(shape);
                imgPayType.setImageResource(method.getPayTypeResRechargePayTypeEgg(true));
                break;
        }
        return ll_payType;
    }

    /**
     * 充值方式未选中的样式
     */
    private static View fillEggPayTypeNormalItem(Context context, PayMethodBean method){
        @SuppressLint("InflateParams")
        View ll_payType = LayoutInflater.from(context).inflate(R.layout.item_pay_type_shage_egg, null);
        ImageView  imgPayType = ll_payType.findViewById(R.id.img_pay_type);
        TextView mTxtPayType = ll_payType.findViewById(R.id.txt_pay_type);
        TextView mTxtPayRecommend = ll_payType.findViewById(R.id.txt_pay_type_recommend);
        mTxtPayRecommend.setVisibility(TextUtils.isEmpty(method.copywriting) ? View.GONE : View.VISIBLE);
        mTxtPayRecommend.setText(method.copywriting);

        mTxtPayType.setText(method.getPayTypeName());
        ll_payType.setBackground(getEggPayTypeBGNormal(context));

        //PayPal 另外处理
        PayMethodBean.fillPayPalImage(method, ll_payType, mTxtPayType, false);

        // The icon is set after the PayPal helper, so this unselected icon is what the item shows.
        imgPayType.setImageResource(method.getPayTypeResRechargePayTypeEgg(false));
        ll_payType.setTag(String.valueOf(method.methodId));
        return ll_payType;
    }

    /**
     * Returns the shared border shape filled with the plain unselected color.
     */
    private static GradientDrawable getEggPayTypeBGNormal(Context context){
        GradientDrawable shape = getEggPayTypeBG(context);
        shape.setColor(ContextCompat.getColor(context, R.color.egg_pay_type_color_solid));
        return shape;
    }

    /**
     * Builds a new shape with a 2 dp stroke and 12 dp corners, converted to pixels with the given
     * context. Callers add the fill color.
     */
    private static GradientDrawable getEggPayTypeBG(Context context){
        GradientDrawable shape = new GradientDrawable();
        shape.setStroke(DensityUtils.dp2px(context, 2), ContextCompat.getColor(context, R.color.egg_pay_type_color_stroke));
        shape.setCornerRadius(DensityUtils.dp2px(context, 12));
        return shape;
    }

    /**
     * Builds, but does not show, the shake result dialog. It plays the egg GIF, then pops the gift
     * card in and hides the GIF on fixed timers. Both the close button and the positive button run
     * the same handler, which reports 1 to the optional callback.
     */
    public static Dialog getShakeEggAnimDlg(Context context, EggGiftBean entity, CountdownDlgUtils.DialogCallback callback){
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_shake_egg, null);
        // Full-width and full-height dialog with a 0.6 dim amount, passed as -1, -1 and 0.6f to
        // the shared attribute helper.
        ComDlgUtils.setDlgComAttributes(dialog, false, -1, -1, 0.6f);
        dialog.setContentView(view);

        GifImageView gif_egg = view.findViewById(R.id.gif_egg);
        View ll_egg_gift = view.findViewById(R.id.ll_egg_gift);
        TextView tv_positive = view.findViewById(R.id.tv_positive);
        View iv_close = view.findViewById(R.id.iv_close);
        View lyt_try =  view.findViewById(R.id.tv_try_tip);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        ImageView iv_gift = view.findViewById(R.id.iv_gift);

        ViewHelper.setTextBold(tv_title, true);

        // Timings in milliseconds: by default the gift appears at 400 and the GIF is hidden at
        // 1000. Egg type 1 uses 1500 and 3000 instead, while type 2 and all other types keep the
        // defaults and differ only in the GIF.
        int startGift = 400;
        int endEgg = 1000;
        gif_egg.setVisibility(View.VISIBLE);
        if(entity.eggType == 1){
            gif_egg.setImageResource(R.drawable.gif_egg_shake_black);
            startGift = 1500;
            endEgg = 3000;
        }else if(entity.eggType == 2){
            gif_egg.setImageResource(R.drawable.gif_egg_shake_gold);
        }else{
            gif_egg.setImageResource(R.drawable.gif_egg_shake_white);
        }

        tv_content.setText(context.getString(R.string.egg_shake_result_dlg, entity.goodsName));
        ViewHelper.display(entity.goodsPic, iv_gift, R.drawable.iv_room_holder);

        // For roomTypeTry 2, the trial tip is shown and the positive button is relabeled with the
        // common confirm text.
        if(entity.roomTypeTry == 2){
            lyt_try.setVisibility(View.VISIBLE);
            tv_positive.setText(context.getString(R.string.common_confirm));
        }
        // Both timers are posted on views of this dialog, so they start once the caller shows it
        // and the views are attached.
        ll_egg_gift.postDelayed(new Runnable() {
            @Override
            public void run() {
                MediaController.getInstance().playActionMediaMusic(context, R.raw.bgm_open_egg);
                ll_egg_gift.setVisibility(View.VISIBLE);
                //礼物弹出缩放动画
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f,1.0f,0.0f,1.0f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                scaleAnimation.setDuration(400);
                ll_egg_gift.startAnimation(scaleAnimation);
            }
        }, startGift);
        tv_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                gif_egg.setVisibility(View.GONE);
            }
        }, endEgg);

        OnSingleClickListener click = new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // While CountdownDlgUtils.countTime is positive, the shared countdown is reset
                // instead of this dialog being dismissed here. In either case the callback is told
                // after that.
                if(CountdownDlgUtils.countTime > 0){
                    CountdownDlgUtils.reset();
                }else {
                    dialog.dismiss();
                }
                if(callback != null){
                    callback.callback(1);
                }
            }
        };
        iv_close.setOnClickListener(click);
        tv_positive.setOnClickListener(click);

        return dialog;
    }

    /**
     * Shows the shared yellow prompt for not having enough balance. Only the go-charge button is
     * wired; it forwards the tapped view to clickListener, which may be null.
     */
    public static void showEggTicketLessDlg(Context context, final View.OnClickListener clickListener){
        ComDlgUtils.showYellowComDlg(context, R.drawable.dialog_img_no_money
                , context.getString(R.string.egg_money_less_title_dlg)
                , context.getString(R.string.egg_money_less_content_dlg)
                , context.getString(R.string.common_go_charge)
                , context.getString(R.string.common_later)
                , false, null
                , new OnSingleIDClickListener() {
            @Override
            protected void onSingleClick(View view) {
                if(clickListener !=null){
                    clickListener.onClick(view);
                }
            }
        }, null, null);
    }

    /**
     * 扭蛋规则
     */
    public static void showRuleDlg(Context context){
        // The rules page URL comes from shared preferences under "urlGashaponRule". If it is
        // empty, no dialog is shown.
        String url = SPUtil.getString(context,"urlGashaponRule");
        if(StringUtil.isEmpty(url)) return;
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_web_rule,null);
        ComDlgUtils.setDlgComAttributes(dialog, true);
        dialog.setContentView(view);
        ViewHelper.setTextBold((TextView)view.findViewById(R.id.tv_title),true);
        A tv_known = (A)view.findViewById(R.id.tv_known);
        //加载webview
        BridgeWebView webview = view.findViewById(R.id.webview);
        // LOAD_NO_CACHE fetches the page from the network every time, so rule changes appear
        // without stale cached copies.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.loadUrl(url);
        tv_known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WebView is destroyed on dismissal, however the dialog closes.
                dialog.dismiss();
            }
        });
        // Destroying the WebView in the dismiss listener frees it however the dialog is closed,
        // whether by the button or by the cancel path allowed by the attributes set above.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                webview.destroy();
            }
        });
        dialog.show();

    }

    /***********************************************
     **********************扭蛋盒************************
     ***********************************************/

    public static void showCollectBoxDlg(Context context, final List<EggBoxItem.GoodsBean> goodsBeans, final int holdIndex){
        if (goodsBeans == null || goodsBeans.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_collect_box, null);
        ComDlgUtils.setDlgComAttributes(dialog, true);
        dialog.setContentView(view);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        IndefinitePagerIndicator indicator = view.findViewById(R.id.indicator_layout);
        View close = view.findViewById(R.id.iv_close);
        List<View> topicList = new ArrayList<>();
        // Creates one page view per item, so the page count always equals goodsBeans.size().
        for (int i = 0; i < goodsBeans.size(); i++) {
            topicList.add(View.inflate(context, R.layout.view_banner_item,null));
        }
        BaseViewPagerAdapter<View> viewAdapter = new BaseViewPagerAdapter<View>(topicList) {
            @Override
            public void setItemViewData(View view, int index) {
                RoundImageView iv_banner = (RoundImageView)view.findViewById(R.id.iv_banner);
                ViewHelper.display(goodsBeans.get(index).imageBig, iv_banner, R.drawable.iv_room_holder);
            }
        };
        viewPager.setAdapter(viewAdapter);
        // The indicator is attached after the adapter is set, so it reads the final page count.
        indicator.attachToViewPager(viewPager);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Opens on holdIndex only if it is below the page count. For example, with 3 items and
        // holdIndex 5, the pager stays on page 0.
        if(holdIndex < viewAdapter.getCount()){
            viewPager.setCurrentItem(holdIndex);
        }
        dialog.show();
    }

    /***********************************************
     ***************************体验小店********************
     ***********************************************/
    public static void showShakeEggTryTipDlg(Context context){
        TextView textView = new TextView(context);
        // The size is converted from 14 sp to pixels first and then applied as PX, so it is scaled
        // exactly once.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtils.sp2px(context,14));
        textView.setTextColor(context.getResources().getColor(R.color.color_txt_primary_color));
        // Adds 4 dp of extra line spacing while keeping the normal line-height multiplier of 1.0.
        textView.setLineSpacing(DensityUtils.dp2px(context,4), 1.0f);
        textView.setText(context.getString(R.string.shake_egg_try_content_dlg));

        ComDlgUtils.showCustomContentDlg(context, context.getString(R.string.egg_try_title_dlg)
                , textView, context.getString(R.string.common_know), null, null, null, false);
    }
}
