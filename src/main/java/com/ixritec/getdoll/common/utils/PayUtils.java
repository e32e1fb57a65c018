/*
 * Runs an in-app recharge for the selected payment method and turns the payment API's answer into
 * analytics events and a RechargeListener call. The recharge overloads fill in the first-recharge
 * flag and the fee. The full overload then shows a progress dialog and routes method 14 or 16 to
 * the PayPal H5 flow and method 17 to the Google flow. Each flow fills a PayParamsBean and calls
 * PaymentApi with a callback that ends in rechargeSuccess or rechargeFail. Other helpers narrow
 * the pay method list to method 17 and trim a three-child pay-type layout.
 */
package com.ixritec.getdoll.common.utils;

import a.ToastUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.modular.capital.PaymentApi;
import com.ixritec.getdoll.modular.capital.bean.PayParamsBean;
import com.ixritec.getdoll.modular.user.bean.PayMethodBean;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;

import i.CF;

import java.util.Iterator;
import java.util.List;

import l.CT;
import l.CW;

public class PayUtils {
    private static final String TAG = "PayUtils";

    /**
     * 0 充值币
     */
    public static final int RECHARGE_TYPE_COIN = 0;

    /**
     * 1 充值卵
     */
    public static final int RECHARGE_TYPE_EGG = 1;

    /**
     * 支付类型
     */
    public static final int TYPE_NORMAL_PAY = 0;
    public static final int TYPE_SPECIAL_PAY = 1;
    public static final int TYPE_SPECIAL_PAY_LEVEL = 2;

    /**
     * 是否首冲
     * 2 不是，
     * 1 是
     */
    public static final int RECHARGE_FIRST_NO = 2;
    public static final int RECHARGE_FIRST_YES = 1;

    //是否正在支付中
    private static boolean sInPay;
    /**
     * The flag is only stored and read here; nothing in this class sets or clears it on its own.
     */
    public static void setInPay(boolean inPay) {
        sInPay = inPay;
    }

    public static boolean isInPay() {
        return sInPay;
    }

    //支付页面
    public static Class sPayActivity[] = {CT.class, CW.class};
    /**
     * @param context context
     * @param selectType 支付方式
     * @param configId 充值配置ID
     * @param isFirstRecharge 是否首冲
     * @param cardId 卡ID
     * @param isCyclical 是否周期
     * @param payAmount 充值金额
     * @param rechargeType 充值类型 0 充值币, 1 充值卵
     * @param rewardCoin 奖励币
     * @param feeRechargeMoney 充值金额参数
     */
    public static void recharge(final Context context, int selectType, final int configId, int isFirstRecharge, int cardId,
                                int isCyclical, final double payAmount, final int rechargeType, final
                                double rewardCoin, Integer feeRechargeMoney, RechargeListener listener) {
        Log.e("PayUtils", "selectType===" + selectType + "=configId==" + configId  + "=tickId==" + cardId + "=isCardRecharge===="
                + isCyclical+"=payAmount==" + payAmount + "=rewardCoin==" + rewardCoin);
        // selectType -1 means no method was chosen: only a toast appears and the listener is never
        // called. Any other value casts context to BaseActivity, so a different Context type
        // throws ClassCastException.
        if (selectType == -1) {
            ToastUtils.toast(R.string.recharge_choose_type_tip);
        } else {
            ((BaseActivity)context).showProgressDialog();
            // Codes 14 and 16 both use the PayPal H5 flow and differ only in the payMethod14 flag;
            // 17 uses the Google flow. rechargeType reaches only the Google flow, and
            // feeRechargeMoney only the H5 flow. Any other code starts no payment and calls no
            // listener.
            switch (selectType) {

                case 14:
                    payPalH5Pay(context, configId, isFirstRecharge, cardId, isCyclical, payAmount, rewardCoin, feeRechargeMoney, true, listener);
                    break;
                case 16:
                    payPalH5Pay(context, configId, isFirstRecharge, cardId, isCyclical, payAmount, rewardCoin, feeRechargeMoney, false, listener);
                    break;

                case 17:
                    googlePay(context, configId, isFirstRecharge, cardId, isCyclical, payAmount, rechargeType, rewardCoin, listener);
                    break;
                default:
                    break;
            }
        }

    }

    public static void recharge(final Context context, int selectType, final int configId, int isFirstRecharge, int cardId,
                                int isCyclical, final double payAmount, final int rechargeType, final
                                double rewardCoin, RechargeListener listener) {
        // Keeps the caller's first-recharge flag and passes a null fee.
        recharge(context, selectType, configId, isFirstRecharge, cardId, isCyclical, payAmount, rechargeType, rewardCoin, null, listener);
    }

    public static void recharge(final Context context, int selectType, final int configId, int cardId,
                                int isCyclical, final double payAmount, final int rechargeType, final
                                double rewardCoin, RechargeListener listener) {
        // payAmount is a double, so this call cannot match the overload above, whose sixth
        // parameter is the int isCyclical. It resolves to the fee-taking overload below, which
        // fills in RECHARGE_FIRST_NO, so the chain ends with a null fee and flag 2.
        recharge(context, selectType, configId, cardId, isCyclical, payAmount, rechargeType, rewardCoin, null, listener);
    }

    // 非首冲
    public static void recharge(final Context context, int selectType, final int configId, int cardId,
                                int isCyclical, final double payAmount, final int rechargeType, final
                                double rewardCoin, Integer feeRechargeMoney, RechargeListener listener) {
        // RECHARGE_FIRST_NO (2) makes rechargeSuccess skip the first-recharge analytics event.
        recharge(context, selectType, configId, RECHARGE_FIRST_NO, cardId, isCyclical, payAmount, rechargeType, rewardCoin, feeRechargeMoney, listener);
    }


    /**
     * rechargeSuccess receives the reward coin amount cast to int.
     */
    public interface RechargeListener {
        void rechargeSuccess(int monthlyCardGive);
        void rechargeFail();
    }

    private static void googlePay(final Context context, int configId, final int isFirstRecharge, int cardId, int
            isCyclical, final double payAmount, final int rechargeType, final double rewardCoin, RechargeListener
                                          listener) {
        // The Google request carries rechargeType but no fee.
        PayParamsBean bean = new PayParamsBean();
        bean.configId = configId;
        bean.cardId = cardId;
        bean.isCyclical = isCyclical;
        bean.isFirstRecharge = isFirstRecharge;
        bean.rechargeType = rechargeType;

        // failed and cancel both end in rechargeFail, so the listener cannot tell them apart; the
        // same holds for both PayPal flows.
        PaymentApi.googleRecharge((BaseActivity) context, bean, new PaymentApi.UnionPayCallback() {
            @Override
            public void success() {
                rechargeSuccess(context, isFirstRecharge, payAmount, rewardCoin, listener);
            }

            @Override
            public void failed() {
                rechargeFail(context, listener);
            }

            @Override
            public void cancel() {
                rechargeFail(context, listener);
            }
        });
    }

    private static void payPalPay(final Context context, final int configId, final int isFirstRecharge, int
            cardId, int isCyclical, final double payAmount, final double rewardCoin, Integer feeRechargeMoney, RechargeListener listener) {
        // Fills the same fields as the H5 flow except payMethod14, and sends them through
        // PaymentApi.payPalRecharge instead.
        PayParamsBean bean = new PayParamsBean();
        bean.configId = configId;
        bean.isFirstRecharge = isFirstRecharge;
        bean.cardId = cardId;
        bean.isCyclical = isCyclical;
        bean.feeRechargeMoney = feeRechargeMoney;


        PaymentApi.payPalRecharge((BaseActivity) context, bean, new PaymentApi.UnionPayCallback() {
            @Override
            public void success() {
                rechargeSuccess(context, isFirstRecharge, payAmount, rewardCoin, listener);
            }

            @Override
            public void failed() {
                rechargeFail(context, listener);
            }

            @Override
            public void cancel() {
                rechargeFail(context, listener);
            }
        });
    }

    private static void payPalH5Pay(final Context context, final int configId, final int isFirstRecharge, int cardId, int
            isCyclical, final double payAmount, final double rewardCoin, Integer feeRechargeMoney,
                                    boolean payMethod14, RechargeListener listener) {
        PayParamsBean bean = new PayParamsBean();
        bean.configId = configId;
        bean.cardId = cardId;
        bean.isCyclical = isCyclical;
        bean.feeRechargeMoney = feeRechargeMoney;
        bean.isFirstRecharge = isFirstRecharge;
        // true when recharge was called with code 14, false for code 16.
        bean.payMethod14 = payMethod14;

        PaymentApi.payPalH5Recharge((BaseActivity) context, bean, new PaymentApi.UnionPayCallback() {
            @Override
            public void success() {
                rechargeSuccess(context, isFirstRecharge, payAmount, rewardCoin, listener);
            }

            @Override
            public void failed() {
                rechargeFail(context, listener);
            }

            @Override
            public void cancel() {
                rechargeFail(context, listener);
            }
        });
    }

    public static void rechargeSuccess(Context context, int isFirstRecharge, double payAmount, double rewardCoin, RechargeListener listener) {
        // The analytics calls and the reset of PayParamsBean.rechargeSource to 0 run for any
        // context. The amount label uses Java's double formatting, so 4.99 gives "Amount_4.99" and
        // 5 gives "Amount_5.0".
        UMStatisticsHelper.pay(payAmount, rewardCoin, 3);
        PayParamsBean.rechargeSource = 0;

        String amount = "Amount_" + payAmount;
        UMStatisticsHelper.putChargeParam("Yy_Amount", amount);
        // The success events and the recharge amount refresh need a BaseActivity; if that activity
        // is finishing, the events still fire but hideProgressDialog and the listener are skipped.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            UMStatisticsHelper.onEventChargeConfirmOrSuc(context, "Recharge_Success");
            UMStatisticsHelper.onEventCharge(context, "Recharge_Result", "Recharge_Result_Success");
            UserUtils.getUserRechargeAmount(context);
            if (isFirstRecharge == RECHARGE_FIRST_YES) {
                UMStatisticsHelper.onEventTypeCharge(context, "First_Pop_Suc", 
                        "Recharge_SourcePage", UMStatisticsHelper.RECHARGE_FIRST_SOURCE);
            }
            if (!activity.isFinishing()) {
                activity.hideProgressDialog();
                // The cast truncates: a reward of 12.7 reaches the listener as 12.
                if (null != listener)
                    listener.rechargeSuccess((int) rewardCoin);
            }
        }
    }

    public static void rechargeFail(Context context, RechargeListener listener) {
        // A non-BaseActivity context gets no event and no listener call. Otherwise the failure
        // event is sent before the finishing check, and only a live activity hides the dialog and
        // notifies the listener.
        if (context instanceof BaseActivity) {
            UMStatisticsHelper.onEventCharge(context, "Recharge_Result", "Recharge_Result_Failure");
            BaseActivity activity = (BaseActivity) context;
            if (!activity.isFinishing()) {
                activity.hideProgressDialog();
                if (null != listener) {
                    listener.rechargeFail();
                }
            }
        }
    }

    public static List<PayMethodBean> getPayTypeListCheckApply(boolean isFirstRecharge) {
        return getPayTypeListCheckApply(isFirstRecharge, null);
    }

    public static List<PayMethodBean> getPayTypeListCheckApply(boolean isFirstRecharge, Integer feeRechargeMoney) {
        // The returned list is filtered in place through Iterator.remove, which avoids the
        // ConcurrentModificationException that removing inside a for-each loop would raise; for
        // methods [14, 16, 17], only [17] is left.
        List<PayMethodBean> payTypeList = CF.getPayTypeListNew();

        CF.getInstance();

        //只保留谷歌支付
        for (Iterator<PayMethodBean> it = payTypeList.iterator(); it.hasNext();) {
            PayMethodBean pmr = it.next();
            if (pmr.methodId != 17) {
                it.remove();
            }
        }

        return payTypeList;
    }

    public static void fillPayTypeChild(ViewGroup vgList, int payType) {
        fillPayTypeChild(vgList, payType, null);
    }
    public static void fillPayTypeChild(ViewGroup vgList, int payType, Integer feeRechargeMoney) {
        // Only a group with exactly three children is changed. TYPE_SPECIAL_PAY_LEVEL keeps the
        // original second and third children, TYPE_SPECIAL_PAY keeps only the first, and
        // TYPE_NORMAL_PAY or any other value leaves all three.
        if (vgList.getChildCount() != 3) {
            return;
        }
        if (payType == TYPE_SPECIAL_PAY_LEVEL) {
            //移除第0个子项
            vgList.getChildAt(0).setVisibility(View.GONE);
            vgList.removeViewAt(0);

        }  else if (payType == TYPE_SPECIAL_PAY){
            //移除后两个子项，删一个后后面的子项前移，所以两次都删位置1
            vgList.getChildAt(1).setVisibility(View.GONE);
            vgList.removeViewAt(1);

            vgList.getChildAt(1).setVisibility(View.GONE);
            vgList.removeViewAt(1);
        }
    }

    public static boolean checkOnlyGooglePay(List<PayMethodBean> payTypeList) {
        // True only for a list of exactly one entry whose methodId is 17, the Google flow code in
        // recharge; [17, 14] or an empty list gives false.
        if (!ListUtils.isEmpty(payTypeList) && (payTypeList.size() == 1)) {
            for (PayMethodBean pmr : payTypeList) {
                if (pmr.methodId == 17) {
                    return true;
                }
            }
        }
        return false;
    }

}
