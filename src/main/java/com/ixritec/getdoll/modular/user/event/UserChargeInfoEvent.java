package com.ixritec.getdoll.modular.user.event;

/**
 * 页面间事件通知回调 - 充值状态
 */

public class UserChargeInfoEvent {
}
