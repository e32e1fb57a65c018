/*
 * Plain data holder for a response envelope: a success flag, error code and text, plus a DataBean
 * of string fields for a payment request and its order id.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

public class WechatRechargeEntity {

    public DataBean data;
    public boolean success;
    public String errorCode;
    public String errorInfo;

    public static class DataBean {

        public String appId;
        public String timestamp;
        public String nonceStr;
        public String packages;
        public String sign;
        public String partnerId;
        public String prepayId;
        public String orderId;

    }
}
