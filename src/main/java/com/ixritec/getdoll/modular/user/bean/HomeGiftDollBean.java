/*
 * Serializable response wrapper with an error code, error text and success flag, plus a nested
 * DataBean carrying the goods name, goods picture and nickname.
 */
package com.ixritec.getdoll.modular.user.bean;

import java.io.Serializable;

/**
 * 大厅
 */

public class HomeGiftDollBean implements Serializable {

    public String errorCode;
    public String errorInfo;
    public boolean success;

    public DataBean data;

    public static class DataBean implements Serializable {

        public String goodsName;
        public String goodsPic;
        public String nickName;
    }
}
