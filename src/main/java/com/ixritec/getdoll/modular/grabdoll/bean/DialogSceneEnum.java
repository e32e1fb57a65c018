/*
 * Integer codes naming each dialog scene, grouped by when the dialog appears: preloaded on room
 * entry, after a game result or call, on balance or recharge events, and on leaving the room.
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

public class DialogSceneEnum {

    // 预先加载
    public static final int FIRST_RECHARGE_DISCOUNT = 9;  //进房间的首充优惠提示
    /**
     * Codes are not in numeric order and none equals 1; all shown values are distinct, so each
     * code maps back to exactly one scene.
     */
    public static final int ACTIVE_RECOMMEND_CARD = 31;  //主动要求触发推荐卡
    public static final int LEVEL_DISENABLE = 12;   //等级限制提示
    public static final int RECOMMEND_CARD_PROGRESS = 32;  //推荐卡推送(进度条)


    //出比赛结果时, 点完呼叫按钮后
    public static final int CATCH_DOLL_SUCCESS = 2;
    public static final int CATCH_DOLL_FAILED = 3;

    public static final int CALL_SUCCESS = 6;   //呼叫成功
    public static final int MY_DOLL_EXCHANGE_SUCCESS = 4;   //我的娃娃兑换成功
    public static final int CARD_EXCHANGE_DOLL_SUCCESS = 7;   //卡兑换娃娃成功

    public static final int INSUFFICIENT_BALANCE = 5;   //余额不足

    public static final int PUSH_COIN_DEPLANE = 16;  //推币机断飞

    public static final int LUCKY_EGG = 10;  //扭蛋的弹窗

    public static final int RECHARGE_SUCCESS = 8;   //充值成功

    public static final int FORCIBLY_RECHARGE = 13;   //策略强制性充值

    public static final int EXIT_ROOM = 30;   //最后一个强充结果弹框 --退出房间时触发

    public static final int RECOMMEND_TICKET = 15;  //推荐券

    public static final int RECOMMEND_SUCCESS = 14; //推币推荐卡兑换券成功(不要了)

    public static final int DISPATCH_SUCCESS = 11;   //同意调货

}
