package com.ixritec.getdoll.modular.grabdoll.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Response model for the first-recharge offer. It holds a status, a time value, two guide flags
 * and one recharge option, which gives gift amounts, description text, display flags and two price
 * values.
 */
public class FirstRechargeEntity {
    public boolean success;
    public String errorCode;
    public String errorInfo;
    public DataBean data;

    public static class DataBean {
        public int status;
        public RechargeAmountV2ModelBean rechargeAmountV2Model;
        public long time;
        public int pushGuide;//0-一期 1-二期
        public int pushGuideVip;//0-一期 1-二期

        public static class RechargeAmountV2ModelBean {
            public int firstRechargeGift;
            public boolean firstRechargeStatus;
            public int giftAmount;
            public int convertAmount;
            public String rechargeContent;
            public String rechargeDescribe;
            public boolean mostPopular;
            public int defaultFlag;
            public int configId;

            @SerializedName("rechargeMoney")
            public double rechargeMoneyUSD;
            /**
             * This field is filled from the JSON key rechargeCurrencyMoney and is kept separate
             * from the USD value above.
             */
            @SerializedName("rechargeCurrencyMoney")
            public double rechargeMoneyShow;
        }
    }
}
