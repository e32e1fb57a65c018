/*
 * Holds the room detail reply: one DataBean with room, machine, goods, video, share and recharge
 * settings, plus an insurance card. toRoomListEntity turns that bean into a room list item by a
 * JSON round trip. Only fields whose JSON names match carry over.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import i.CF;

import java.io.Serializable;
import java.util.List;

/**
 * 房间详情请求结果对象
 */
public class RoomDetailEntity implements Serializable {
    // 1 支持摇杆
    public static final int DOLL_SUPPORT_ROCKER = 1;

    public String errorInfo;
    public DataBean data;
    public boolean success;
    public String errorCode;

    public static class DataBean {
        public int roomId;//房间号
        public int machineId;//机器ID
        public String name;//房间名称

        public String c;//货币符号
        public String length;
        public String width;
        public String height;
        public String weight;
        public String remark;
        public String goodsPic1;
        public String goodsPic2;
        public String goodsPic3;
        public String label;
        public String amount;
        public String videoPositive;//正面视频
        public String videoReverse;//侧面视频
        public String shareTitle;//分享标题
        public String shareIcon;//分享图标
        public String shareContent;//分享的内容
        public String shareUrl;//分享的链接
        public int goodsId;//商品ID
        public int goodsType;
        public int roomType;//房间类型
        public int timeLimit;//游戏限时
        public String code;//房间编号
        public String introduction;//商品简介
        public int graspType;//抓取类型
        public String status;//房间状态
        public int videoType;
        public String videoToken;
        public int rate;

        public int useType;//机器使用类型
        public int outVitality;//滞留奖励
        public int joystickSwitch;//1 支持摇杆
        public long lastModifyTime;
        public String failRemindText;//提示常量
        public String thumb;//导航图

        public List<String> images;//批量图片

        public boolean gameCommentSwitch;//游戏中评论开关
        public String zegoRoomId;
        
        // 货道编辑“我选你抓”映射展示
        public Object displaySort;
        
        public String monitorAddress;
        
        public List<RechargeAmountModelsBean> rechargeAmountModels;
        //是否显示我选你抓
        public String isRandDistribution;
        
        /**
         * Typed Object, like displaySort, so the runtime type depends on the JSON and must be
         * checked before casting.
         */
        public Object moveMaxpowerPercent;
        public Object falseMoveMaxpowerPercent;
        
        public int recoveryVitality;
        public int recoveryAmount;
        
        public InsuranceCardModelBean insuranceCardModel;

        /**
         * Serializes this bean to JSON with the Gson fetched first, then parses that JSON into a
         * new RoomListEntity.DataBean, matching fields by JSON name. A number such as goodsId 12
         * reads back into the list bean's String goodsId as "12". Fields the list bean lacks, such
         * as rechargeAmountModels and insuranceCardModel, are dropped. List-only fields such as
         * graspValue, portraits and isChecked keep their defaults. Because each call builds a
         * fresh object, edits to the result do not touch this bean.
         */
        public RoomListEntity.DataBean toRoomListEntity() {
            Gson gson = CF.getInstance().getGson();
            String sSource = gson.toJson(this);
            RoomListEntity.DataBean listDataBean = gson.fromJson(sSource, RoomListEntity.DataBean.class);

            return listDataBean;
        }

        /**
         * Gson fills rechargeMoneyShow from rechargeCurrencyMoney and rechargeMoneyUSD from
         * rechargeMoney, the same mapping as the amount tiers in RechargeTypeListEntity.
         */
        public static class RechargeAmountModelsBean {
            public int configId;
            public int convertAmount;
            public int giftAmount;
            public boolean mostPopular;
            public String rechargeDescribe;
            public String currency;
            public String rechargeContent;
            public boolean firstRechargeStatus;
            public int firstRechargeGift;
            public int defaultFlag;
            @SerializedName("rechargeCurrencyMoney")
            public double rechargeMoneyShow;
            @SerializedName("rechargeMoney")
            public double rechargeMoneyUSD;
        }
        
        /**
         * When the reply has no insurance card entry, insuranceCardModel stays null, so check it
         * before reading these fields.
         */
        public static class InsuranceCardModelBean {

            public String goodsName;
            public String currentTime;
            public String expirationDate;
            public int nowGrabCount;
            public int roomId;
            public int maxGrabCount;
            public int roomType;
            public int goodsId;
            public int status;
            public String cardId;
        }
    }

}
