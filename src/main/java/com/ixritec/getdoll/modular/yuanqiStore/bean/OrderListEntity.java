/*
 * Maps an order-list response: status fields plus a list of order entries. The entity and its
 * entry type implement Serializable, so whole entries can go through Java serialization.
 */
package com.ixritec.getdoll.modular.yuanqiStore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表的实体类
 */
public class OrderListEntity implements Serializable {

    /**
     * errorCode : 2000
     * errorInfo : OK
     * success : true
     */

    public String errorCode;
    public String errorInfo;
    public boolean success;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        /**
         * exchangeId : 1588257112371499
         * orderNumber : SN1588257112371499
         * goodName : 顶大的的多
         * goodsPic : https://m.360buyimg.com/mobilecms/s350x350_jfs/t1/47034/22/4842/402464/5c9dabe0E7c2a188b/8796d22c1092e4cc.jpg
         * amount : 1
         * trackingName : 菜鸟物流
         * trackingNumber : 1341212dq2312easd21
         * cardConfigDiscount : 0
         * status : 4
         * price : 99.0
         * postage : 1
         * createTime : 2021-10-15 17:10:25
         * exchangeType : 1
         * activityPrice : 69.9
         */

        public int exchangeId;
        public String orderNumber;
        public String goodName;
        public String goodsPic;
        /**
         * amount and cardConfigDiscount are Strings although the sample gives them as numbers, so
         * arithmetic on them needs parsing first.
         */
        public String amount;
        public String trackingName;
        public String trackingNumber;
        /**
         * The three consignee fields are absent from the sample and stay null when not supplied.
         */
        public String consigneeName;
        public String consigneePhone;
        public String consigneeAddress;
        public String cardConfigDiscount;
        /**
         * status is a bare int code; no named constants for its values exist here.
         */
        public int status;
        public double price;
        public int postage;
        public String createTime;
        public int exchangeType;
        public double activityPrice;
    }
}
