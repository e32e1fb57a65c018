/*
 * Collects the integer notification types a room can report: game start and end, catches, barrage
 * and level broadcasts, push-coin rewards and repairs, egg machine states, and room list or
 * comment updates. Every value here is distinct, but the numbers are not grouped by feature, so a
 * new code has to be checked against the whole list before it is added.
 */
package com.ixritec.getdoll.modular.mpush.coreoption;

/**
 * 房间通知结果
 */
public class RoomNotifyResultEnum {

    public static final int GAME_OVER = 1;
    public static final int GAME_START = 2;

    public static final int NOTIFY_MAGIC_BALL_SCORE = 7;//积分信息

    /**
     * Magic ball player-start and hatch-open use 50 and 51, well apart from the magic ball score
     * code 7.
     */
    public static final int NOTIFY_MAGIC_BALL_PLAYER_START = 50;    //玩家进入赏罚球星区
    public static final int NOTIFY_MAGIC_BALL_PLAYER_DEPLANE = 51;   //开舱
    public static final int ROOM_CATCHED = 8;   //抓取成功
    public static final int ROOM_LOGOUT = 6; //退出房间

    public static final int REFRESH_ROOM_BOSS_LIST = 100; //房间刷新在线房主数据
    public static final int PUSH_COIN_SUCCESS = 99; //推币成功
    public static final int PUSH_COIN_FIX_COMPLETE = 101; //推币修复完成
    public static final int PUSH_COIN_FIXER_COMING = 102; //推币有修复者进房

    /**
     * Devil game notifications take the consecutive codes 42 to 44: player start, hatch open and
     * game over.
     */
    public static final int NOTIFY_DEVIL_PLAYER_START = 42;
    public static final int NOTIFY_DEVIL_PLAYER_DEPLANE = 43;
    public static final int NOTIFY_DEVIL_PLAYER_GAME_OVER = 44;
    /**
     * 机台上线广播
     */
    public static final int SYSTEM_NOTIFY_WORLD = 45;
    /**
     * Codes 46 to 49 follow the world broadcast at 45: kick-out, the US-suffixed operate and
     * catch-failed barrage variants, and the update dialog.
     */
    public static final int SYSTEM_NOTIFY_KICK_OUT = 46;
    public static final int OPERATE_MACHINE_US = 47;
    public static final int CATCH_FAILED_BARRAGE_US = 48;
    public static final int SHOW_UPDATE_DIALOG = 49;

    /**
     * 弹幕等级抓取广播
     */
    public static final int BARRAGE_LEVEL = 20;
    public static final int CATCHED_DOLL_BARRAGE = 22;
    public static final int CALL_BARRAGE = 12;
    public static final int BECOME_HELP_FANS = 16; //成为帮抓粉丝
    public static final int OPERATE_MACHINE = 17;
    public static final int CATCH_FAILED_BARRAGE = 15;
    public static final int HOLD_BEGIN = 21;
    public static final int ONLINE_LEVEL = 18;
    public static final int ROOM_LOGIN_LEVEL = 19;
    public static final int OPERATE_EGG_MACHINE_CONTINUE = 4; // 游戏成功

    /**
     * 网络中断
     */
    public static final int OPERATE_EGG_MACHINE_SHAKE_BLACK = 31;
    /**
     * Egg machine states run downward from 31 to 28: shake black, hatch open, playing and no more.
     */
    public static final int OPERATE_EGG_MACHINE_DEPLAN = 30;
    public static final int OPERATE_EGG_MACHINE_PLAYING = 29;
    public static final int OPERATE_EGG_MACHINE_NOMORE = 28;

    public static final int SEND_DOLL_MSG = 25;

    public static final int ONRECIVE_NEW_ROOMID = 26;
    public static final int REFRESH_ROOM_LIST = 27;

    /**
     * 推币广播公告
     */
    public static final int PUSH_COIN_REWARD_START = 39;
    /**
     * Push-coin reward start and end form the pair 39 and 40, next to the general system notice at
     * 38.
     */
    public static final int PUSH_COIN_REWARD_END = 40;
    public static final int SYSTEM_NOTIFY = 38;


    /**
     * Room call results pair 14 for failure with 13 for success.
     */
    public static final int ROOM_CALL_FAILED = 14;
    public static final int ROOM_CALL_SUCCESS = 13;

    //清除房间评论
    public static final int MSG_CLEAR_ROOM_COMMENT = 35;
    public static final int MSG_ROOM_COMMENT_SWITCH = 36;

}
