package com.ixritec.getdoll.modular.user.bean;

import java.io.Serializable;

/**
 * 新手任务
 */

public class NewUserTaskBean implements Serializable {
    //任务状态
    public static final int STATE_TASK_UNDO = 0;//未完成
    /**
     * These three states are the values receiveStatus takes.
     */
    public static final int STATE_TASK_DONE = 1;//完成，未领取
    public static final int STATE_TASK_HAS_REWARD = 2;//已领取奖励

    public static final int TASK_TYPE_EXPERIENCE_PUSH_COIN = 2;//体昧推币
    public static final int TASK_TYPE_EXPERIENCE_LIPSTICK = 3;//娃娃机体昧
    public static final int TASK_TYPE_EXPERIENCE_CAPSULE = 4;//扭蛋机体昧
    public static final int TASK_TYPE_PHONE_VERIFY = 8;//手机号验证
    public static final int TASK_TYPE_IDENTITY_VERIFY = 9;//实名认证
    public static final int TASK_TYPE_INVITE_FRIEND = 10;//邀请好友

    public int taskId;
    /**
     * Compare with the TASK_TYPE_ constants; no constant is declared for 5, 6 or 7.
     */
    public int type;//任务类型 2:体昧推币 3:娃娃机体昧 4:扭蛋机体昧 8:手机号验证 9:实名认证 10:邀请好友
    public String taskName;
    public String taskPic;//图标
    public String amount;//奖励金额
    public int number;//完成条件数
    public int progress;// 进度
    public int receiveStatus; // 0:未完成 1:完成，未领取 2:已领取奖励
    public int node;//就该任务在哪个节点

    //跳转类型  0：无跳转 1:内部H5跳转   2:外部浏览器跳转
    public static final int JUMP_TYPE_NONE = 0;
    /**
     * Only JUMP_TYPE_NONE is declared; 1 and 2 need literals or new constants.
     */
    public int jumpType;
    public String jumpUrl;//跳转url，fullStatus 为0跳转此地址进行用户认证，type为8-10使用此跳转地址
}
