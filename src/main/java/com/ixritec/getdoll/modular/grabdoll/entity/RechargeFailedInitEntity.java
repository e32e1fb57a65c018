/*
 * Holds the reply listing recharge methods after a failed payment. Each DataBean pairs an int code
 * with a type name.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import java.util.List;

public class RechargeFailedInitEntity {

    /**
     * errorInfo :.
     * data : [{"code":3,"type":"银行卡充值"},{"code":2,"type":"支付宝充值"},{"code":0,"type":"微信充值"}]
     * success : true
     * errorCode : 0
     */

    public String errorInfo;
    public boolean success;
    public String errorCode;
    public List<DataBean> data;

    public static class DataBean {//充值错误失败适用的充值方式列表
        /**
         * code : 3
         * type : 银行卡充值
         */

        public int code;
        public String type;
    }
}
