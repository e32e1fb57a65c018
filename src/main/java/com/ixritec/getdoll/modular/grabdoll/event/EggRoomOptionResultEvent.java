/*
 * Wraps one EggOptionReConnectionMessage, stored as given by the constructor, so it can be handed
 * on as an event object.
 */
package com.ixritec.getdoll.modular.grabdoll.event;

import com.ixritec.getdoll.modular.mpush.message.custom.EggOptionReConnectionMessage;

/**
 * 扭蛋房间操作返回的event
 */
public class EggRoomOptionResultEvent {

    public EggOptionReConnectionMessage optionReMessage;

    public EggRoomOptionResultEvent(EggOptionReConnectionMessage optionReConnectionMessage) {
        optionReMessage = optionReConnectionMessage;
    }
}
