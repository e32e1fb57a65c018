/*
 * Event carrying a single int moments id, stored unchanged by the constructor.
 */
package com.ixritec.getdoll.modular.moments.event;

/**
 * 删除动态通知事件
 */
public class NotifyDeleteMomentsEvent {

    public int momentsID;

    public NotifyDeleteMomentsEvent(int momentsID) {
        this.momentsID = momentsID;
    }
}
