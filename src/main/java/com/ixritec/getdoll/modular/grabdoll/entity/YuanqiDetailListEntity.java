package com.ixritec.getdoll.modular.grabdoll.entity;

import java.util.List;

public class YuanqiDetailListEntity {


    public boolean success;
    public String errorCode;
    public String errorInfo;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Negative codes in the list above are spending and positive codes are gains.
         */
        public int type;            // - 100 : 电影票	-90 : 话费   -80 : 微信钱包	-70 : PS4游戏币	-60 : 京东卡	 -30:在线寻宝消耗活力	20:在线签到获得活力	30:签到领取获得活力	40:点赞获得活力	50:间接推广获得活力		60:抓中赠送活力
        public String useDescribe;  // 使用描述
        /**
         * Held as a string here, while UserInfoEntity holds vitality as an int.
         */
        public String vitality;     // 活力值
        public long createTime;     // 创建时间
    }

}
