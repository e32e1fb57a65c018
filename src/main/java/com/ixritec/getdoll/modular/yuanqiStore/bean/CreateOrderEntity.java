package com.ixritec.getdoll.modular.yuanqiStore.bean;

/**
 * 创建订单的实体类
 */
public class CreateOrderEntity {

    /**
     * errorCode : 2000
     * errorInfo : OK
     * success : true
     * data : {"exchangeId":1}
     */

    public String errorCode;
    public String errorInfo;
    public boolean success;
    public DataBean data;

    /**
     * Not Serializable. data stays null unless the response fills it, so check before reading
     * exchangeId.
     */
    public static class DataBean {
        /**
         * exchangeId : 1
         */

        public int exchangeId;
    }
}
