/*
 * Holds the user center reply: one DataBean with balance, level progress, profile, pay methods,
 * counters and int switches, plus a new goods item.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import com.ixritec.getdoll.modular.user.bean.PayMethodBean;

import java.util.List;

public class UserCenterInfoEntity {

    public String errorInfo;
    public DataBean data;
    public boolean success;
    public String errorCode;

    public static class DataBean {
        public int balance;
        public int userLevel;
        public int userId;
        public String mobileNum;
        /**
         * nextLevelConditionNew and nextLevelLessNew are Strings, whereas levelCondition and
         * growthValue are ints. Convert before comparing them.
         */
        public String nextLevelConditionNew;
        public PersonalNewGoodsModelBean personalNewGoodsModel;
        public String nickName;
        public String portrait;
        public int nextLevel;
        public String uid;
        public String nextLevelLessNew;
        /**
         * gashaponBalance is a String while balance is an int, so parse it before doing
         * arithmetic.
         */
        public String gashaponBalance;

        public List<PayMethodBean> payMethodList;
        public int grabSuccessCount;
        public int growthValue;
        public int helpFansCount;
        public int helpFansAmount;
        public int likedAmount;
        public int hasNewCard;
        public int recoveryVitality;

        public int invitationAmount;
        public int bindingPhoneAmount;
        
        public int abcDiscount;//返利额度

        public int roomFollowStatus;//房间关注状态
        public int strangeMessageStatus;
        public int wechatPayMethod;
        public int levelEffectClosed;//晋级特效开关
        public int levelCondition;//晋级所需成长值
        public int levelUp;//用户晋级
        /**
         * The level expiry comes twice: levelExpireTime as a long and levelExpireDate as a String.
         */
        public long levelExpireTime;
        public String levelExpireDate;
        public int nickNameUpdateStatus;// 昵称修改状态

        public static class PersonalNewGoodsModelBean {
            public String goodsContent;
            public int goodsId;
            public String goodsPic;
            public String goodsTitle;
            public String market;
        }
    }
}
