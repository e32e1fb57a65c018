/*
 * Event carrying one int type code, stored unchanged by the constructor.
 */
package com.ixritec.getdoll.modular.moments.event;

/**
 * 动态的增删改查事件
 */
public class NotifyRefreshMomentsEvent {

    public int mType;

    public NotifyRefreshMomentsEvent(int type) {
        mType = type;
    }

}
