/*
 * Holds a room list reply, with one DataBean per room in data. The same DataBean is the target of
 * RoomDetailEntity.toRoomListEntity and the item type of RoomListPushCoinEntity. Gson
 * @SerializedName alternates let replies using either of two keys fill the same field.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import com.alibaba.fastjson.JSONArray;
import com.ixritec.getdoll.modular.home.entity.HomeRunItemBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 房间列表单项Item对象
 */
public class RoomListEntity implements Serializable {
    /**
     * These two codes are Strings while TYPE_ROOM_ACTIVITY is an int. Compare them with equals,
     * because == on Strings tests identity.
     */
    public static final String TYPE_ROOM_PLAYING = "1";
    public static final String TYPE_ROOM_NO_GOODS = "2";

    public static final int TYPE_ROOM_ACTIVITY = 1;

    public List<DataBean> data;
    public String errorInfo;
    public boolean success;
    public String errorCode;

    public static class DataBean implements Serializable {

        public int roomId;
        public int machineId;
        public String code;
        public String goodsName;
        /**
         * Gson reads name from name or roomName, and status from status or roomStatus, but writes
         * only the first key of each. If both keys are present, the last one read wins.
         */
        @SerializedName(value = "name", alternate = "roomName")
        public String name;
        public String amount;//投币数量（游戏币）
        @SerializedName(value = "status", alternate = "roomStatus")
        public String status;//房间状态
        public String c;
        public String introduction;
        public String isRandDistribution;//是否显示我选你抓
        public String remark;
        
        public int type;

        public int userLevel;//房间中用户等级
        public String label;
        public String params;
        public String bannerLinkType;
        public String bannerPic;
        public String bannerLinkUrl;

        public int roomType;//房间类型
        public int timeLimit;
        public int graspType;
        public String graspValue;//游戏控制方法
        public String goodsId;
        public int goodsType;
        public List<String> images;//多个房间预览图
        public String goodsPic1;
        public String goodsPic2;
        public String goodsPic3;
        public String shareTitle;//分享标题
        public String shareContent;//分享内容
        public String shareUrl;
        public String shareIcon;
        public String thumb;//房间预览图
        public String videoPositive;//正面视屏
        public String videoReverse;//反面视屏
        public int videoType;
        public String monitorAddress;
        public String zegoRoomId;
        
        public String useType;// 机器使用类型
        public HomeRunItemBean.RoomUserCountModelBean roomUserCountModel;
        /**
         * portraits is a fastjson JSONArray, unlike the other list fields, while portrait holds a
         * single String.
         */
        public JSONArray portraits;
        public String portrait;
        public boolean inPlaying;
        public int balance;

        public boolean isChecked;//是否面板选中状态

    }
}
