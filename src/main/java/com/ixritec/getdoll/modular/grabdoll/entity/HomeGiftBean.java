package com.ixritec.getdoll.modular.grabdoll.entity;

import java.io.Serializable;

/**
 * Serializable response model for a home gift, giving the gift's type and picture. The class also
 * holds the constants used to tell the types apart.
 */
public class HomeGiftBean implements Serializable {
    /**
     * These constants cover giftType values 0 to 3. Any other value received in DataBean.giftType
     * matches none of them.
     */
    public static final int TYPE_TRUE_GOODS = 0;
    public static final int TYPE_GAME_COIN = 1;
    public static final int TYPE_YUANQI = 2;
    public static final int TYPE_TICKET = 3;

    public boolean success;
    public String errorCode;
    public String errorInfo;
    public DataBean data;

    public static class DataBean implements Serializable {
        public int giftType;
        public String giftPic;
    }
}
