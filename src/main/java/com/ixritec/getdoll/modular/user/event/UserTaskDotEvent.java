/*
 * Event carrying a trigger type code and whether a red dot should show.
 */
package com.ixritec.getdoll.modular.user.event;

/**
 * 页面间事件通知回调 - 用户任务红点
 */

public class UserTaskDotEvent {

    public int type;//触发类型
    public boolean hasDot;//是否显示小红点

    public UserTaskDotEvent(int type, boolean hasDot) {
        this.type = type;
        this.hasDot = hasDot;
    }
}
