/*
 * Wraps each CapitalServerAPI recharge call with the caller's UnionPayCallback. Each method first
 * stores that listener on the PayParamsBean. It also sets callback so that an unusable response
 * body is uploaded through SystemAPI.uploadLog. It then starts the request and registers a
 * DQ.UnionCallback that forwards success, failed and cancel to the same listener. A null
 * UnionPayCallback is accepted, because every forwarding step checks for null.
 */
package com.ixritec.getdoll.modular.capital;

import android.app.Activity;

import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.capital.bean.PayParamsBean;
import com.ixritec.getdoll.modular.system.api.SystemAPI;

import l.DQ;

public class PaymentApi {
    public static final int TYPE_RECHARGE_APP_ACTIVITY = 9; // 活动
    public static final int TYPE_RECHARGE_NORMAL = 1; // 充值
    public static final int TYPE_RECHARGE_FREIGHT = 2; // 补运费
    public static final int TYPE_RECHARGE_EGG_TICKET = 4; // 充值
    public static final int TYPE_RECHARGE_YUANQI_ORDER = 0; // 元气购买

    public interface WXPayCallback {

        void success();

        void failed();

        void cancel();
    }

    public interface AlipayCallback {

        void success();

        void failed();

        void cancel();
    }

    /**
     * Outcome listener used by all three recharge methods. CapitalServerAPI calls it directly, and
     * the DQ.UnionCallback registered here forwards to it as well.
     */
    public interface UnionPayCallback {

        void success();

        void failed();

        void cancel();
    }

    public static void googleRecharge(Activity context, PayParamsBean payParamsBean, UnionPayCallback unionPayCallback) {
        // Both listeners are stored on the bean before the request starts, because
        // CapitalServerAPI reads them from the bean inside its response handlers.
        payParamsBean.unionPayCallback = unionPayCallback;
        payParamsBean.callback = new CapitalServerAPI.AliPayParamsCallback() {
            @Override
            public void params(String source) {
                // Sends code 11, the current time formatted with Constans.TIME_REGEX_ALL, and the
                // raw body. This runs only when onDone finds no usable data.
                SystemAPI.uploadLog(context, 11, DateUtils.getDateToString(System.currentTimeMillis(), Constans.TIME_REGEX_ALL), "", source, "");
            }
        };

        CapitalServerAPI.googleRecharge(context, payParamsBean);
        // Results that arrive through DQ reach the same unionPayCallback, checked for null on each
        // call.
        DQ.setUnionCallback(new DQ.UnionCallback() {
            @Override
            public void success() {
                if (unionPayCallback != null) {
                    unionPayCallback.success();
                }
            }

            @Override
            public void failed() {
                if (unionPayCallback != null) {
                    unionPayCallback.failed();
                }
            }

            @Override
            public void cancel() {
                if (unionPayCallback != null) {
                    unionPayCallback.cancel();
                }
            }
        });
    }

    /**
     * Uses the same wiring as googleRecharge, this time around CapitalServerAPI.payPalRecharge.
     */
    public static void payPalRecharge(Activity context, PayParamsBean payParamsBean, UnionPayCallback unionPayCallback) {
        payParamsBean.unionPayCallback = unionPayCallback;
        payParamsBean.callback = new CapitalServerAPI.AliPayParamsCallback() {
            @Override
            public void params(String source) {
                SystemAPI.uploadLog(context, 11, DateUtils.getDateToString(System.currentTimeMillis(), Constans.TIME_REGEX_ALL), "", source, "");
            }
        };

        CapitalServerAPI.payPalRecharge(context, payParamsBean);
        DQ.setUnionCallback(new DQ.UnionCallback() {
            @Override
            public void success() {
                if (unionPayCallback != null) {
                    unionPayCallback.success();
                }
            }

            @Override
            public void failed() {
                if (unionPayCallback != null) {
                    unionPayCallback.failed();
                }
            }

            @Override
            public void cancel() {
                if (unionPayCallback != null) {
                    unionPayCallback.cancel();
                }
            }
        });
    }

    /**
     * Uses the same wiring as googleRecharge, this time around CapitalServerAPI.payPalH5Recharge.
     */
    public static void payPalH5Recharge(Activity context, PayParamsBean payParamsBean, UnionPayCallback unionPayCallback) {
        payParamsBean.unionPayCallback = unionPayCallback;

        payParamsBean.callback = new CapitalServerAPI.AliPayParamsCallback() {
            @Override
            public void params(String source) {
                SystemAPI.uploadLog(context, 11, DateUtils.getDateToString(System.currentTimeMillis(), Constans.TIME_REGEX_ALL), "", source, "");
            }
        };

        CapitalServerAPI.payPalH5Recharge(context, payParamsBean);
        DQ.setUnionCallback(new DQ.UnionCallback() {
            @Override
            public void success() {
                if (unionPayCallback != null) {
                    unionPayCallback.success();
                }
            }

            @Override
            public void failed() {
                if (unionPayCallback != null) {
                    unionPayCallback.failed();
                }
            }

            @Override
            public void cancel() {
                if (unionPayCallback != null) {
                    unionPayCallback.cancel();
                }
            }
        });
    }

}
