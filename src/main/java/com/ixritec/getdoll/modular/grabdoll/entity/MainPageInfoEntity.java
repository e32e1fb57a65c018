/*
 * Response model for the main page. It carries settings switches, available payment methods,
 * unread counts, flags for owned card types, a first-recharge banner, an insurance card, sign-in
 * info, prize and gift details, rank data and session values. One extra field is set by the client
 * rather than the server.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.user.bean.PayMethodBean;

import java.util.List;

public class MainPageInfoEntity {
    public boolean success;
    public String errorCode;
    public String errorInfo;
    public DataBean data;

    public static class DataBean {
        public int abcDiscount;             //0:弹窗提示，1:自动支持
        /**
         * onlinePushSwitch and voiceSwitch are Strings, while replaySwitch is an int, so checks
         * must compare them as text.
         */
        public String onlinePushSwitch;     //0不推送，1推送 ，默认开启。推送投币机预约上机提醒，实物发货快等同，一周同一类型推一次
        public int replaySwitch;            //0不回放，1回放，默认开启。录像失败和没有自动回放
        public String voiceSwitch;          //语音总闸 是否关闭聊天语音
        public List<PayMethodBean> payMethodList;
        public int msgUnreadCount;          //消息未读数
        public int hasWawaCard;             //免费抓取
        public int hasShopCoupon;           //兑换券
        public int hasPushCard;             //推币卡、
        public int hasGashaponCard;         //扭蛋卡
        public int hasCouponCard;           //优惠券
        public int hasFeeFreeCard;          //让下一次不收费 重复购买 重复叠加
        public int hasGiveInsuranceCard;    //平台赠送的保险卡 首次成功回收前收费将自动生效，失效或回收后才能购买保险卡
        /**
         * firstRecharged reuses BannerBean, and userSignModel reuses SignInfoEntity.DataBean, so
         * changes to those classes change this payload's shape.
         */
        public BannerBean firstRecharged;              //首充按钮(内部有字段表示是否显示)
        public InsuranceCardModelBean insuranceCardModel;
        public SignInfoEntity.DataBean userSignModel;     //签到信息
        public int cpFreeShipping;          //客服全免邮0不免邮，1正在免邮，2已免邮
        public int cpPushTabWinSwitch;      //推币中奖记录弹框提示
        public int giftType;            //0实物，1游戏币，2元气值，3推币卡
        public String giftPic;          //礼品图标
        public String prizeGiftName;            //中奖礼物名字
        public String goodsPic;         //中奖礼物图片
        public String goodsName;
        /**
         * prizeId and prizeTime are longs, while the other ids in this model are ints.
         */
        public long prizeId;                //中奖id
        public long prizeTime;           //免费赠送活动计时
        public int rankType;// 0-大神榜 1-神豪榜
        public int rank; // 当前玩家排名 rank_type=0(次数) rank_type=1(消费金额)
        public int rankAmount;// 上上名字次数/消费金额
        public String nickName;
        public String password;
        public String sig;
        public long time;
        public String uid;

        //以下为自添加字段 非接口字段
        public String forwardTypeStr; //卡片弹框点击跳转链接

        /**
         * This has the fields of ActiveRecomCardEntity.DataBean plus roomType. With the sample's
         * maxGrabCount of 5 and nowGrabCount of 3, two grabs remain.
         */
        public static class InsuranceCardModelBean {
            /**
             * cardId : 2dded5a58fcd31667ca84bd0a5fbb3b5
             * goodsId : 0
             * goodsName : 全场通用卡
             * roomId : 5
             * roomType : -1
             * expirationDate : 2019/11/20 23:59:59
             * maxGrabCount : 5
             * nowGrabCount : 3
             * status : 0
             * currentTime : 2019/11/19 00:00:00
             */
            public String cardId;
            public int goodsId;
            public String goodsName;
            public int roomId;
            public int roomType;
            public String expirationDate;
            public int maxGrabCount;
            public int nowGrabCount;
            public int status;
            public String currentTime;
        }
    }
}
