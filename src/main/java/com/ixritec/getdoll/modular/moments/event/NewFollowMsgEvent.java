/*
 * Event carrying one int count, stored unchanged by the constructor.
 */
package com.ixritec.getdoll.modular.moments.event;

/**
 * 有人关注时会发送此事件
 */
public class NewFollowMsgEvent {

    public int count;

    public NewFollowMsgEvent(int count) {
        this.count = count;
    }
}
