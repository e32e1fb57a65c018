package com.ixritec.getdoll.modular.user.event;

/**
 * 页面间事件通知回调 - 用户会话信息
 */

public class UserLoginModelEvent {
}
