/*
 * Holds the integer result codes the push messages carry, grouped by game series: devil castle
 * codes, general and coin-pusher codes, egg machine codes, magic ball codes and one run-meeting
 * value. The groups reuse the same numbers, so a code only has meaning together with the series it
 * came from; 17, for example, is OPTION_DEVIL_RESULT_OK,
 * OPTION_RESULT_PUSH_COIN_GIVE_MACHINE_CANCEL and OPTION_EGG_ADDING at once. Within the devil
 * group, OPTION_DEVIL_RESULT_FORBIDDEN and OPTION_ERROR_PRODUCT_NOMORE are both 10.
 */
package com.ixritec.getdoll.modular.mpush.coreoption;

/**
 * Only static int constants and no instances; because values repeat, a switch over one code can
 * take case labels from a single group, as two labels with the same value do not compile. The
 * magic ball group reports success as 8 and its tip message as 9, not as OPTION_RESULT_YES.
 */
public class OptionResultEnum {

    /**
     * 设定异常
     */
    public static final int OPTION_DEVIL_RESULT_SETTING_ERROR = 1;

    /**
     * 游戏设备设定异常
     */
    public static final int OPTION_DEVIL_RESULT_GAME_SETTING_ERROR = 2;
    /**
     * 网络通讯异常
     */
    public static final int OPTION_DEVIL_RESULT_NETWORK_ERROR = 3;
    /**
     * 系统升级
     */
    public static final int OPTION_DEVIL_RESULT_SYSTEM_UPDATE = 4;
    /**
     * 游戏进行中,NG
     */
    public static final int OPTION_DEVIL_RESULT_PLAYING = 5;

    /**
     * 转为普通模式
     */
    public static final int OPTION_DEVIL_RESULT_TO_NORMAL = 6;

    /**
     * 失败
     */
    public static final int OPTION_DEVIL_RESULT_FAIL = 7;

    /**
     * 游戏已结束
     */
    public static final int OPTION_DEVIL_RESULT_GAME_OVER = 8;

    /**
     * 余额不足
     */
    public static final int OPTION_DEVIL_RESULT_NOT_ENOUGH_MONEY = 9;

    /**
     * 游戏投币禁止
     */
    public static final int OPTION_DEVIL_RESULT_FORBIDDEN = 10;

    /**
     * 不允许投币
     */
    public static final int OPTION_ERROR_PRODUCT_NOMORE = 10;

    /**
     * 用户类型限制
     */
    public static final int OPTION_DEVIL_RESULT_USER_LEVEL = 11;
    /**
     * 用户结算
     */
    public static final int OPTION_DEVIL_RESULT_USER_LOSS = 12;
    /**
     * 房间结算
     */
    public static final int OPTION_DEVIL_RESULT_ROOM_LOSS = 13;
    /**
     * 房间关闭
     */
    public static final int OPTION_DEVIL_RESULT_ROOM_SETTING_ERROR = 14;
    /**
     * 系统异常
     */
    public static final int OPTION_DEVIL_RESULT_SYSTEM_ERROR = 15;
    /**
     * 游戏储值异常
     */
    public static final int OPTION_DEVIL_RESULT_GAME_RECORDER_ERROR = 16;
    /**
     * 游戏中
     */
    public static final int OPTION_DEVIL_RESULT_OK = 17;
    /**
     * 提示语
     */
    public static final int OPTION_DEVIL_TIP_MSG = 18;


    //成功
    public static final int OPTION_RESULT_YES = 1;
    //无
    public static final int OPTION_RESULT_NO = 0;
    //已经占用
    public static final int OPTION_AREADY = 2;

    //拒绝，无法连接服务器
    public static final int OPTION_RESULT_REJECT = 3;
    //系统异常
    public static final int OPTION_RESULT_SYSTEM_ERROR = 4;
    //余额不足
    public static final int OPTION_RESULT_NOT_ENOUGH_MONEY = 5;
    //游戏开始 ,抓取中
    public static final int OPTION_RESULT_CATCHING = 6;
    //禁止操作,游戏禁用
    public static final int OPTION_RESULT_FORBIDDEN = 7;
    //用户等级限制
    public static final int OPTION_USER_LEVEL = 8;
    //不占用，支付待确认，即，（下单中，下单成功等）
    public static final int OPTION_RESULT_HOLDING = 9;
    //投币成功
    public static final int OPTION_ADD_COIN_SUCCESS = 10;


    /**
     * Value 11 sits between the add-coin success code 10 and the network error code 12 in the
     * general series; the same number is OPTION_DEVIL_RESULT_USER_LEVEL in the devil series.
     */
    public static final int OPTION_RESULT_PUSH_COIN_MUCH = 11;
    //网络异常
    public static final int OPTION_RESULT_NETWORK_ERROR = 12;


    //推币机占用
    public static final int OPTION_RESULT_PUSH_COIN_PLAYING = 13;
    //提示语
    public static final int OPTION_RESULT_TIP_MSG = 14;
    //推币机正常结果码
    public static final int OPTION_RESULT_PUSH_COIN_NORMAL = 15;
    //游戏结束，推币结束
    public static final int OPTION_RESULT_PUSH_COIN_GAME_OVER = 16;

    //推币机赠送,取消.
    public static final int OPTION_RESULT_PUSH_COIN_GIVE_MACHINE_CANCEL = 17;

    //呼叫维护
    public static final int OPTION_RESULT_PUSH_COIN_MACHINE_CALL_FIX = 18;
    //推币机
    public static final int PUSH_COIN_SUCCESS = 99;

    /**
     * 蛋机已达上限，只可获得同款商品
     */
    public static final int OPTION_EGG_ADDING = 17;

    /**
     * 下一个蛋抽取计划
     */
    public static final int OPTION_EGG_DEPLAN = 16;

    /**
     * 蛋机可继续抽取操作
     */
    public static final int OPTION_EGG_CONTINUE = 15;

    //魔球系列开始

    /**
     * 游戏开始成功
     */
    public static final int OPTION_MAGIC_BALL_RESULT_SUC = 8;

    /**
     * 设定异常
     */
    public static final int OPTION_MAGIC_BALL_RESULT_SETTING_ERROR = 1;
    /**
     * 游戏网络通讯异常
     */
    public static final int OPTION_MAGIC_BALL_RESULT_NETWORK_ERROR = 2;
    /**
     * 游戏进行中,NG
     */
    public static final int OPTION_MAGIC_BALL_RESULT_PLAYING = 3;
    /**
     * 游戏开始失败
     */
    public static final int OPTION_MAGIC_BALL_RESULT_FAIL = 4;
    /**
     * 金币余额不足
     */
    public static final int OPTION_MAGIC_BALL_RESULT_NOT_ENOUGH_MONEY = 5;
    /**
     * 游戏投币禁止
     */
    public static final int OPTION_MAGIC_BALL_RESULT_FORBIDDEN = 6;
    /**
     * 用户类型限制
     */
    public static final int OPTION_MAGIC_BALL_RESULT_USER_LEVEL = 7;
    /**
     * 游戏币余额不足提示信息
     */
    public static final int OPTION_MAGIC_BALL_TIP_MSG = 9;

    //魔球系列结束


//运营会系列开始
    public static final int OPTION_RUN_MEETING_MAX = 16;
//运营会系列结束


}
