/*
 * Groups integer constants for message kinds (text, picture and video), two private message-count
 * limits, and follow state (0 not followed, 1 followed).
 */
package com.ixritec.getdoll.common.utils;

/**
 * 发送消息助手类
 * 静态常量定义
 */
public class SendMessageHelper {

    public static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_PIC = 1;
    public static final int MSG_TYPE_VIDEO = 2;

    private static final int COUNT_NOT_FRIEND_RECEIVE_MSG = 2;
    private static final int COUNT_NOT_FRIEND_MSG = 3;

    //关注类型
    public static final int TYPE_FANS_NOT = 0; //未关注
    public static final int TYPE_FANS_YES = 1; //已关注
}
