/*
 * Wraps one RoomStatusEntity, stored unchanged by the constructor, for passing on as an event.
 */
package com.ixritec.getdoll.modular.grabdoll.event;

import com.ixritec.getdoll.modular.grabdoll.entity.RoomStatusEntity;

/**
 * 接收到的房间状态返回
 */
public class IORoomResultEvent {

    public RoomStatusEntity roomStatusEntity;

    public IORoomResultEvent(RoomStatusEntity roomStatusEntity) {

        this.roomStatusEntity = roomStatusEntity;
    }
}
