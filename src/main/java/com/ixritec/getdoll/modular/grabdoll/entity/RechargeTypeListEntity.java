/*
 * Holds the recharge screen reply: one DataBean with balance, amount tiers, discount cards, pay
 * methods, cyclical cards, country currencies and banners. Every nested bean declared here
 * implements Serializable, as the outer types do. Gson's @SerializedName renames the money fields,
 * so their JSON keys differ from the Java names.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import com.ixritec.getdoll.modular.user.bean.UserCurrencyBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 充值方案项实体对象
 */
public class RechargeTypeListEntity implements Serializable {

    public String errorInfo;
    public DataBean data;
    public boolean success;
    public String errorCode;

    public static class DataBean implements Serializable {
        public long time;
        public int balance;
        public int discountSwitch;
        public List<AmountListBean> amountList;
        public List<CardModelsBean> cardModels;
        public List<PayMethodListBean> payMethodList;
        public List<CyclicalCardsBean> cyclicalCards;
        public int abcDiscount;
        public String firstChargePic; //首充礼包banner图

        //国家列表
        public List<UserCurrencyBean> countryModelList;
        public List<BannerRedisModelsBean> bannerRedisModels;//轮播图集合

        public static class AmountListBean implements Serializable {
            public String rechargeContent;//充值内容
            /**
             * Gson fills this field from the key rechargeCurrencyMoney and the next one from
             * rechargeMoney. For example, {"rechargeMoney":4.99,"rechargeCurrencyMoney":35} gives
             * rechargeMoneyUSD 4.99 and rechargeMoneyShow 35, and serializing writes those keys
             * back.
             */
            @SerializedName("rechargeCurrencyMoney")
            public double rechargeMoneyShow;//充值金额（用于显示）
            @SerializedName("rechargeMoney")
            public double rechargeMoneyUSD;//充值金额（单位：美元）
            public int configId;
            public int convertAmount;
            public int largeAmount;
            public boolean firstRechargeStatus;
            public boolean mostPopular;
            public int giftAmount;
            public int defaultFlag;
            public int firstRechargeGift;
            public String rechargeDescribe;
        }

        public static class CardModelsBean implements Serializable {

            public int cardId;
            public int number;
            public long createDateTime;
            /**
             * cardConfigDisCount is a double and expirationDay an int here, while MyTicketEntity
             * holds them as Strings. Copying between the two needs conversion.
             */
            public double cardConfigDisCount;
            public long expirationDateTime;
            public int cardConfigType;
            public String cardConfigName;
            public String createTime;
            public int status;
            public int expirationDay;
            public String expirationDate;
        }

        public static class PayMethodListBean implements Serializable {

            public int methodId;
            public String pic;
            public int seqNum;
        }

        public static class CyclicalCardsBean implements Serializable {
            public int configType;//周卡类型，0白银周卡、3白金周卡、5钻石周卡
            public long expirationTime;
            public int firstAmount;//首领金额
            public int totalAmount;//累计领取金额
            public int receivedAmount;//已经领取金额
            public long cardId;
            /**
             * Same mapping as in AmountListBean: rechargeMoney fills rechargeMoneyUSD and
             * rechargeCurrencyMoney fills rechargeMoneyShow.
             */
            @SerializedName("rechargeMoney")
            public double rechargeMoneyUSD;
            @SerializedName("rechargeCurrencyMoney")
            public double rechargeMoneyShow;
            public int dayAmount;
            public int configId;

            //只有周卡类型：白银（0）、白金（3）、钻石（5）
            public boolean isWeekCard() {
                // Tests exact codes only, so configType 4 returns false. If configType is absent
                // from the reply, the int stays at its default 0, which counts as a week card.
                return configType == 0 || configType == 3 || configType == 5;
            }
        }

        public static class BannerRedisModelsBean implements Serializable {
            public int bannerId;//活动banner的ID
            public String bannerPic;//轮播图片
            public int bannerLinkType;//跳转链接类型
            public String bannerLinkUrl;//跳转链接
            public int filterType;//房间过滤条件类型
            public String params;//房间过滤条件类型所对应的参数
            public String bannerTitle;//标题信息
            public String bannerQQKey;// QQ群ID
        }
    }
}
