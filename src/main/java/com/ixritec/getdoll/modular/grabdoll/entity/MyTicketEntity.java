/*
 * Holds the server reply for the user's cards. success, errorCode and errorInfo report the
 * outcome, and data lists one DataBean per card. Both levels implement Serializable, so the list
 * can be passed as one object.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 保险卡/代抓卡实体对象
 */
public class MyTicketEntity implements Serializable {

    public String errorInfo;
    public boolean success;
    public String errorCode;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String userId;
        public int status;
        public int number;
        public String currentTime;
        /**
         * Times come in pairs: a String (expirationDate, createTime) and a long
         * (expirationDateTime, createDateTime). Compare using the long.
         */
        public String expirationDate;
        public long expirationDateTime;
        public String expirationDay;
        public String goodsName;
        public String roomId;
        public String goodsId;
        public int grabCount;
        public String createTime;
        public long createDateTime;
        public String cardConfigName;
        public String cardId;
        public int cardConfigType;
        public String cardConfigDisCount;
        public String valiedTime;
    }
}
