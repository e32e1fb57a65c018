/*
 * Serializable task progress record with three numbered stages, each a progressN, numN and awardN
 * triple, plus the task's display and jump fields.
 */
package com.ixritec.getdoll.modular.user.bean;

import java.io.Serializable;

/**
 * 用户任务进度
 */

public class UserTaskProgressBean implements Serializable {
    public int taskId;
    public int receiveStatus; //0:未完成 1:完成，未领取 2:已领取奖励
    /**
     * Suffixes 1 to 3 pair up across the progress, num and award fields.
     */
    public int progress1;
    public int progress2;
    public int progress3;
    public int num1;        // 完成总数
    public int num2;
    public int num3;
    public int award1;
    public int award2;
    public int award3;
    public String amount;
    public int type;
    public String taskPic;
    public String taskName;
    public int node;
    public int number;
    public int jumpType;
    public String jumpUrl;//跳转url，fullStatus 为0跳转此地址进行用户认证，type为8-10使用此跳转地址
}
