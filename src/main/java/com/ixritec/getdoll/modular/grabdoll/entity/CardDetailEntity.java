/*
 * Response model for a single card's details: its room, goods, grab count, expiry values, discount
 * configuration and creation time.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

public class CardDetailEntity {
    public boolean success;
    public String errorCode;
    public String errorInfo;
    public DataBean data;

    public static class DataBean {
        public String number;
        public int roomType;
        public int roomId;
        public String cardId;
        public String goodsName;
        public int goodsId;
        public int grabCount;
        /**
         * Expiry appears both as a formatted string here and as a long at expirationDateTime. The
         * two values are not linked in this class.
         */
        public String expirationDate;
        public int expirationDay;
        /**
         * The server's current time arrives as a string, next to expirationDay, for working out
         * how long the card has left.
         */
        public String currentTime;
        public int status;
        public String cardConfigName;
        public int cardConfigType;
        public String cardConfigDisCount;
        public long expirationDateTime;//到期时间,绑定时：过期时间//非绑定时： n后过期：countdownDay天x24小时
        public long createDateTime;//创建日期
        public String createTime;
        public int userId;
    }
}
