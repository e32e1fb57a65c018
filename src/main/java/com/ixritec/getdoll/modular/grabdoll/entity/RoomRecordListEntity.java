/*
 * Holds a room's record list, where each DataBean is one past grab with its player, goods, video
 * and result fields.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import java.util.List;

/**
 * 房间战绩实体对象
 */
public class RoomRecordListEntity {

    public String errorInfo;
    public boolean success;
    public String errorCode;
    public List<DataBean> data;

    public static class DataBean {

        public String videoUrl;
        public String goodsName;
        public String grabId;
        public String thumb;
        /**
         * createTime is a long, while grabId, goodsId, roomId and machineId are Strings and userId
         * is an int. Convert before comparing with other entities.
         */
        public long createTime;
        public String goodsId;
        public String isAppeal;
        public String pushResultType;
        public String money;
        public String nickName;
        public String spaceTime;
        public int resultType;
        public String portrait;
        public int convertMoney;
        public String status;
        public int userId;
        public String roomId;
        public String isSend;
        public String codeNum;
        public String machineId;

    }
}
