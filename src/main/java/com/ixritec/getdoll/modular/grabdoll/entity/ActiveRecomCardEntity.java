/*
 * Response model for an active card request, with the success flag, error code and info, and a
 * single card payload giving its goods, room, expiry and grab counts.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

public class ActiveRecomCardEntity {
    public boolean success;
    public String errorCode;
    public String errorInfo;
    public DataBean data;

    public static class DataBean {
        public String cardId;
        public String goodsName;
        public int goodsId;
        public int roomId;
        public String expirationDate;
        /**
         * The maximum and current grab counts are kept as separate ints. No remaining count is
         * stored, so callers work it out from the two.
         */
        public int maxGrabCount;
        public int nowGrabCount;
        public int status;
        public String currentTime;
    }
}
