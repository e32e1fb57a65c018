/*
 * Wraps one GashaponRoomResultConnectionMessage, kept exactly as passed to the constructor, so a
 * room status result can travel as an event.
 */
package com.ixritec.getdoll.modular.grabdoll.event;

import com.ixritec.getdoll.modular.mpush.message.custom.GashaponRoomResultConnectionMessage;

/**
 * 接收到的扭蛋房间状态返回
 */
public class IOEggRoomResultEvent {

    public GashaponRoomResultConnectionMessage roomStatusEntity;

    public IOEggRoomResultEvent(GashaponRoomResultConnectionMessage roomStatusEntity) {

        this.roomStatusEntity = roomStatusEntity;
    }
}
