/*
 * Wraps a reply with one DataBean of counts and amounts. count is typed Object, so check its
 * runtime type before use.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

/**
 * 直邮商品详情实体对象
 */
public class PostalDetailEntity {

    public String errorInfo;
    public DataBean data;
    public boolean success;
    public String errorCode;

    public static class DataBean {

        public int receiveAmount;
        public int deliveryRequestCount;
        public int rechargeMoney;
        public int userLevel;
        public String cards;
        public Object count;
        public int existsFirstRecharge;//是否有首充奖励
    }
}
