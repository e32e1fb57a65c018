/*
 * Response model for recent bullet-comment messages, each with text, room id and a type.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import java.util.List;

public class LastDanmuEntity {
    public boolean success;
    public String errorCode;
    public String errorInfo;
    public List<DataBean> data;

    public static class DataBean {
        public String message;
        public int roomId;
        public int type;//1-回复历史弹幕,2-游戏荣誉弹幕
    }
}
