/*
 * Carries the inputs of one recharge request, plus the listeners that CapitalServerAPI notifies
 * about its outcome. PaymentApi fills both listener fields before each request.
 */
package com.ixritec.getdoll.modular.capital.bean;

import com.ixritec.getdoll.modular.capital.CapitalServerAPI;
import com.ixritec.getdoll.modular.capital.PaymentApi;

public class PayParamsBean {
    public static final int RECHARGE_SOURCE_COMMON = 1;
    public static final int RECHARGE_SOURCE_FIRST = 2;
    public static final int RECHARGE_SOURCE_CENTER = 3;
    public static final int RECHARGE_SOURCE_FIRST_POPUP = 4;
    public static final int RECHARGE_SOURCE_WAWA_OCCUPY = 5;
    public static final int RECHARGE_SOURCE_WAWA_ROOM = 6;
    public static final int RECHARGE_SOURCE_PUSH_ROOM = 7;
    public static final int RECHARGE_SOURCE_ARCADE = 8; // 游戏币
    public static final int RECHARGE_SOURCE_ACTIVITY = 9; // 活动
    public static final int RECHARGE_SOURCE_GASHAPON = 10; // 扭蛋
    public static final int RECHARGE_SOURCE_FREE = 11; // 免费娃娃
    public static final int RECHARGE_SOURCE_WEEK_MONTH_CARD = 12; // 周月卡
    public static final int RECHARGE_SOURCE_UNKNOWN = 0;

    /**
     * This field is static and shared by every request. CapitalServerAPI reads it from the class,
     * not from the instance, so it has to be assigned before a recharge starts.
     */
    public static int rechargeSource = RECHARGE_SOURCE_UNKNOWN;

    public int configId;
    /**
     * Defaults to 2 and is sent unchanged by all three request methods.
     */
    public int isFirstRecharge = 2; // 是否首冲
    public int cardId;
    public int prizeId;
    public int balanceReal;
    public int payType;
    public int isCyclical;

    /**
     * Called with the raw body only when a response has no usable data.
     */
    public CapitalServerAPI.AliPayParamsCallback callback;
    public PaymentApi.UnionPayCallback unionPayCallback;
    public int rechargeType;
    /**
     * When this is null, the key is left out of the PayPal requests; googleRecharge never sends
     * it.
     */
    public Integer feeRechargeMoney; // 运费充值金额

    /**
     * Read only by payPalH5Recharge to pick the payType it sends.
     */
    public boolean payMethod14; // true: 14  false: 16
}
