/*
 * Sends recharge orders to the server and hands the returned order on to the next payment step.
 * Each of the three static methods copies fields from a PayParamsBean into a parameter map with a
 * fixed or chosen payType. It passes that map through ApiConfig.getParamMap and posts it with the
 * pay call. When the response parses and has data, the order goes to DQ.start. When the body is
 * empty, does not parse or has no data, the bean's unionPayCallback gets failed() and the raw body
 * goes to its callback. Both bean callbacks are null-checked, and PaymentApi fills them before
 * calling in.
 */
package com.ixritec.getdoll.modular.capital;

import android.app.Activity;
import android.text.TextUtils;

import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.common.utils.GooglePayBean;
import com.ixritec.getdoll.common.utils.GooglePayCallback;
import com.ixritec.getdoll.common.utils.ParamsUtils;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.capital.bean.PayModelWrap;
import com.ixritec.getdoll.modular.capital.bean.PayPalModel;
import com.ixritec.getdoll.modular.capital.bean.PayParamsBean;

import java.util.Map;

import l.DQ;

import okhttp3.ResponseBody;

public class CapitalServerAPI {
    private static final String TAG = "CapitalServerAPI";

    /**
     * Receives the raw response body when a recharge request yields no usable data; PaymentApi
     * uses it to upload that body as a log entry.
     */
    public interface AliPayParamsCallback {
        void params(String json);
    }

    /**
     * Requests a recharge with payType 14. On success it passes orderId, 14, custom, the amount as
     * a string and feeRechargeMoney to DQ.start.
     */
    public static void payPalRecharge(Activity context, PayParamsBean payParamsBean) {
        Map<String, String> map = ParamsUtils.getUserIDParams();
        // Fields become strings by concatenation, so an int configId of 5 is sent as "5".
        map.put("configId", payParamsBean.configId + "");
        map.put("isFirstRecharge", payParamsBean.isFirstRecharge + "");
        map.put("cardId", payParamsBean.cardId + "");
        map.put("prizeId", payParamsBean.prizeId + "");
        map.put("balanceReal", payParamsBean.balanceReal + "");
        map.put("isCyclical", payParamsBean.isCyclical + "");
        // rechargeSource is static, so whatever value was last assigned to the class is sent; it
        // starts as 0.
        map.put("rechargeSource", PayParamsBean.rechargeSource + "");
        map.put("payType", String.valueOf(14));
        // feeRechargeMoney is sent only when set. Without this check String.valueOf would turn
        // null into the text "null".
        if (payParamsBean.feeRechargeMoney != null) {
            map.put("feeRechargeMoney", String.valueOf(payParamsBean.feeRechargeMoney));
        }
        // The returned map, not the user-id map built above, is the one that gets posted.
        Map<String, String> payMap = ApiConfig.getParamMap(context, map);
        HttpFactory.getHttpApi().pay(payMap).compose(SchedulersCompat.applyIoSchedulers()).subscribe(new BaseSubscriber<ResponseBody>() {
            @Override
            protected void onDone(String source) {
                // An empty body, a null parse result and null data all fall through to the failure
                // branch below.
                if (!TextUtils.isEmpty(source)) {
                    CommonResponse<PayModelWrap> commonResponse = CommonResponse.fromJson(source, PayModelWrap.class);
                    if (commonResponse != null && commonResponse.getData() != null) {
                        PayPalModel payPalModel = commonResponse.getData().payPalModel;

                        // amount is a double, so String.valueOf gives for example "4.99", or "5.0"
                        // for a whole amount.
                        DQ.start(context, payPalModel.orderId, 14, payPalModel.custom, String.valueOf(payPalModel.amount), payParamsBean.feeRechargeMoney);
                        // Returning here keeps a successful order from also reporting failure and
                        // being logged.
                        return;
                    }
                }

                // Failure is reported before the raw body is handed to callback, which in
                // PaymentApi uploads it as a log.
                if (payParamsBean.unionPayCallback != null) {
                    payParamsBean.unionPayCallback.failed();
                }

                if (payParamsBean.callback != null)
                    payParamsBean.callback.params(source);
            }

            @Override
            public void onFailed(String message) {
                // This path reports only failed(). Unlike onDone it passes nothing to callback, so
                // no log is uploaded here.
                super.onFailed(message);
                if (payParamsBean.unionPayCallback != null) {
                    payParamsBean.unionPayCallback.failed();
                }
            }
        });
    }

    /**
     * Sends the same request as payPalRecharge, except that payType follows payMethod14 and the
     * success step passes url and rechargeNumber instead of custom and amount.
     */
    public static void payPalH5Recharge(Activity context, PayParamsBean payParamsBean) {
        Map<String, String> map = ParamsUtils.getUserIDParams();
        map.put("configId", payParamsBean.configId + "");
        map.put("cardId", payParamsBean.cardId + "");
        map.put("prizeId", payParamsBean.prizeId + "");
        map.put("balanceReal", payParamsBean.balanceReal + "");
        map.put("isFirstRecharge", payParamsBean.isFirstRecharge + "");
        map.put("isCyclical", payParamsBean.isCyclical + "");
        // For example, payMethod14 true sends "14" and false sends "16".
        map.put("payType", String.valueOf(payParamsBean.payMethod14 ? 14 : 16));
        if (payParamsBean.feeRechargeMoney != null) {
            map.put("feeRechargeMoney", String.valueOf(payParamsBean.feeRechargeMoney));
        }
        map.put("rechargeSource", PayParamsBean.rechargeSource + "");
        Map<String, String> payMap = ApiConfig.getParamMap(context, map);
        HttpFactory.getHttpApi().pay(payMap).compose(SchedulersCompat.applyIoSchedulers()).subscribe(new BaseSubscriber<ResponseBody>() {
            @Override
            protected void onDone(String source) {
                if (!TextUtils.isEmpty(source)) {
                    CommonResponse<PayModelWrap> commonResponse = CommonResponse.fromJson(source, PayModelWrap.class);
                    if (commonResponse != null && commonResponse.getData() != null) {
                        PayPalModel payPalModel = commonResponse.getData().payPalModel;

                        // DQ.start receives the literal 16, the order url, and rechargeNumber
                        // taken from the wrapper rather than from payPalModel.
                        DQ.start(context, payPalModel.orderId, 16, payPalModel.url, commonResponse.getData().rechargeNumber, payParamsBean.feeRechargeMoney);
                        return;
                    }
                }

                if (payParamsBean.unionPayCallback != null) {
                    payParamsBean.unionPayCallback.failed();
                }

                if (payParamsBean.callback != null)
                    payParamsBean.callback.params(source);
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                if (payParamsBean.unionPayCallback != null) {
                    payParamsBean.unionPayCallback.failed();
                }
            }
        });
    }

    /**
     * Requests a recharge with payType 17 and turns the returned order into a GooglePayBean.
     * Unlike the other two methods it never sends feeRechargeMoney.
     */
    public static void googleRecharge(Activity context, PayParamsBean payParamsBean) {
        Map<String, String> map = ParamsUtils.getUserIDParams();
        map.put("configId", payParamsBean.configId + "");
        map.put("cardId", payParamsBean.cardId + "");
        map.put("prizeId", payParamsBean.prizeId + "");
        map.put("balanceReal", payParamsBean.balanceReal + "");
        map.put("isCyclical", payParamsBean.isCyclical + "");
        map.put("isFirstRecharge", payParamsBean.isFirstRecharge + "");
        map.put("payType", String.valueOf(17));
        map.put("rechargeSource", PayParamsBean.rechargeSource + "");
        Map<String, String> payMap = ApiConfig.getParamMap(context, map);
        HttpFactory.getHttpApi().pay(payMap).compose(SchedulersCompat.applyIoSchedulers()).subscribe(new BaseSubscriber<ResponseBody>() {
            @Override
            protected void onDone(String source) {
                if (!TextUtils.isEmpty(source)) {
                    CommonResponse<PayModelWrap> commonResponse = CommonResponse.fromJson(source, PayModelWrap.class);
                    if (commonResponse != null && commonResponse.getData() != null) {
                        PayPalModel payPalModel = commonResponse.getData().payPalModel;
                        // googleProductId comes from the wrapper, while orderNum and amount come
                        // from payPalModel.
                        GooglePayBean googlePayBean = new GooglePayBean();
                        googlePayBean.googleProductId = commonResponse.getData().googleProductId;
                        googlePayBean.orderNum = payPalModel.orderId;
                        googlePayBean.amount = payPalModel.amount;
                        // Each GooglePayCallback result maps straight onto unionPayCallback. The
                        // failure code is dropped because UnionPayCallback.failed takes no
                        // argument.
                        DQ.start(context, googlePayBean, new GooglePayCallback() {
                            @Override
                            public void success() {
                                if (payParamsBean.unionPayCallback != null) {
                                    payParamsBean.unionPayCallback.success();
                                }
                            }

                            @Override
                            public void failed(int code) {
                                if (payParamsBean.unionPayCallback != null) {
                                    payParamsBean.unionPayCallback.failed();
                                }
                            }

                            @Override
                            public void cancel() {
                                if (payParamsBean.unionPayCallback != null) {
                                    payParamsBean.unionPayCallback.cancel();
                                }
                            }
                        });
                        return;
                    }
                }

                if (payParamsBean.unionPayCallback != null) {
                    payParamsBean.unionPayCallback.failed();
                }

                if (payParamsBean.callback != null)
                    payParamsBean.callback.params(source);
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                if (payParamsBean.unionPayCallback != null) {
                    payParamsBean.unionPayCallback.failed();
                }
            }
        });
    }

}
