/*
 * Wraps the reply about a user in the room. Besides the status fields, it has one DataBean with
 * nickname, portrait, money, level, fan count and int flags such as canHoldRoom and effectClosed.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

/**
 * 正在房间中的用户信息（用于房间主页顶部）
 */
public class PlayingUserInfoEntity {

    public String errorInfo;
    public DataBean data;
    public boolean success;
    public String errorCode;

    public static class DataBean {

        public String nickName;
        public int userId;
        public int totalMoney;
        public int userLevel;
        public int fansCount;
        public int canHoldRoom;
        public int holdSecond;
        public int effectClosed;
        public String portrait;

    }
}
