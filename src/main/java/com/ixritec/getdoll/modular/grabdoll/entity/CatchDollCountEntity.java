/*
 * Response model for a user's counters: doll count, recharge and receive amounts, level, and flags
 * for first recharge and auto-exchange hints.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

public class CatchDollCountEntity {
    public boolean success;
    public String errorCode;
    public String errorInfo;
    public DataBean data;

    public static class DataBean {
        public int count;
        /**
         * cards is a single String, not a list, so any per-card values have to be parsed from it.
         */
        public String cards;
        public int rechargeMoney;
        public int receiveAmount;
        public int userLevel;
        public int totalReceiveAmount;//可领取累次充值钻石
        public int existsFirstRecharge;
        public int totalRecoveryVitality;//总回收所有礼品产生的元气值
        public int deliveryRequestCount;
        public int autoExchangeHint;
    }
}
