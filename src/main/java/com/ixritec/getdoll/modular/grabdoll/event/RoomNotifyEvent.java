/*
 * Wraps one RoomNotifyEntity, set in the constructor, for delivery to receivers as an event.
 */
package com.ixritec.getdoll.modular.grabdoll.event;

import com.ixritec.getdoll.modular.grabdoll.entity.RoomNotifyEntity;

public class RoomNotifyEvent {

    public RoomNotifyEntity roomNotifyEntity;

    public RoomNotifyEvent(RoomNotifyEntity roomNotify) {
        super();
        roomNotifyEntity = roomNotify;
    }

}
