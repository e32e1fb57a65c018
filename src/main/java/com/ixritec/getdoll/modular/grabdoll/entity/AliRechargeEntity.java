/*
 * Response model for an Alipay recharge request, carrying the order id and the order string
 * returned for it.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

public class AliRechargeEntity {

    public DataBean data;
    public String errorCode;
    public String errorInfo;
    public boolean success;

    public static class DataBean {

        public String orderId;
        public String orderString;
    }
}
