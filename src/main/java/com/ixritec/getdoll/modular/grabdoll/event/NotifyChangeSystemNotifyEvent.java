/*
 * Fieldless marker event; nothing but its type reaches the receiver.
 */
package com.ixritec.getdoll.modular.grabdoll.event;

/**
 * 系统通知改变事件
 */
public class NotifyChangeSystemNotifyEvent {

    public NotifyChangeSystemNotifyEvent() {
        super();
    }

}
