/*
 * Event with no fields; its type alone is the signal, with no payload.
 */
package com.ixritec.getdoll.modular.moments.event;

/**
 * 动态刷新结束了的事件
 */
public class NotifyRefreshMomentsFinishEvent {


    public NotifyRefreshMomentsFinishEvent() {
    }
}
