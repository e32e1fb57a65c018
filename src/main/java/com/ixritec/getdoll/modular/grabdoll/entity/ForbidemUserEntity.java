package com.ixritec.getdoll.modular.grabdoll.entity;

/**
 * Response model for a user's account status: user and message status, balances, counts, risk
 * value and profile data.
 */
public class ForbidemUserEntity {
    public boolean success;
    public String errorCode;
    public String errorInfo;
    public DataBean data;

    public static class DataBean {
        public int messageStatus;
        public int userStatus;
        /**
         * amount and depositCount are strings, while balance and balanceReal are ints, so code
         * comparing them needs a conversion.
         */
        public String amount;
        public int exchangeMoneyCount;
        public String depositCount;
        public int userId;
        public int balanceReal;
        public int balance;
        public String uid;
        public int status;
        public int grabCount;
        public String portrait;
        public String riskNumber;
        public String nickName;
        public String createTime;
        public int vitality;
    }
}
