package com.ixritec.getdoll.modular.grabdoll.entity;

/**
 * Response wrapper for user info: data holds the payload only when success is true, and errorCode
 * and errorInfo describe a failure.
 */
public class UserInfoEntity {

    /**
     * Named values for a user state flag, 0 and 1; compare against these names rather than against
     * bare numbers.
     */
    public static final int USER_STATE_YES_FOLLOW = 0;
    public static final int USER_STATE_YES = 1;
    public DataBean data;
    public boolean success;
    public String errorCode;
    public String errorInfo;

    public static class DataBean {

        public String notice;                   // 	消息提示(0-无提示/1-展示)
        public String netEaseToken;             //   云信token
        public String city;                     // 	市
        public String nickName;                 // 	昵称
        public int rechargeAmount;              //   首次充值额(1-可享受/0-不显示)
        public int upperLimitAmount;            // 	充值上限
        public String idCardNum;                // 	身份证
        public int showChatShopFlag;            // 	聊天下单显示	-10000:无显示；0:快递费默认显示；1:关闭快递费
        public int messageStatus;               // 	是否有未读消息 2：有 1：没有 0：网络
        public String jumpUrl;                  //   	弹框跳转地址
        public int grabCount;                   // 	抓中商品数量
        public int hasNewCard;                  //  显示有礼弹框固定值
        public int signShow;                    //   是否显示签到(1-显示/0-不显示)
        public int dismiss;                     // 	1 免弹
        public int isTaskRedPoint;              // 	是否任务红点1是，0否
        public int balance;                     // 	账户余额
        public int hasPersonalMachine;          // 	（1-有/0-无）
        public String symbol;                   // 	货币符号
        public String birth;                    // 	生日
        public int androidPayPakSwitch;         // 	android 支付开关 1：开启  0：关闭
        /**
         * Starts at -1 so an unset value stays distinct from 0 (none) and 1 (present).
         */
        public int faceChecked = -1;            // 	人脸识别（1-有/0-无）
        public int identityStatus;              // 	认证状态
        public int googlePaySwitch;             // 	谷歌支付开关 1：开启  0：关闭
        public int feeSwitch;                   // 	是否快递费开关 1 0
        public String realName;                 // 	真实名称
        public String role;                     // 	角色   ADMIN==管理员，VISITOR==普通用户
        /**
         * Starts at -1, the documented default, so that "not answered" is distinct from 0 and 1.
         */
        public int userTreaty = -1;             // 	是否用户同意Treaty(1-同意/0-不同意  默认-1)
        public int status;                      // 	用户状态 0：普通  1：封号
        public int userStatus;
        public int helpShow;                    // 	帮助显示
        public int vitality;                    // 	元気
        public int commentStatus;               //   未评论数
        /**
         * Held as a string, unlike the int balance, so it must be parsed before any arithmetic.
         */
        public String gashaponBalance;
        public int iosPayPalSwitch;             // 	ios 支付开关   1：开启  0：关闭
        public int userLevel;                   // 	用户等级
        public String uidArray;
        public String mobileNum;
        public int cpFeeShippingSwitch;         //  	聊天下单显示	-10000:无显示；0:Buy；1:申请快递（有聊天开关）
        public int econnoisseur;                //  	聊天下单显示	-10000:无显示；0:展示；1:(有聊天开关,value=0)
        public String shieldVersion;
        public String systemNoticeInfo;
        public String sex;          //  	性别（1-男/2-女）
        public String currency;     //  	币种
        public String portrait;     //  	头像
        public String netEaseAccId; //  	网易云id
        public String regVersion;   //  	注册版本号
        public String province;     //  	省
        public boolean totalSwitch; // 	是否显示游戏
        public int balanceReal;     //   	实际余额
        public int isTaskSignPoint; // 	是否签到任务红点 1是，0否
        public String userId;
        public int levelUp;

    }

}
