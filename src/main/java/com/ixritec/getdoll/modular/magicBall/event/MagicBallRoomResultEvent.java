/*
 * Wraps a magic ball room entry or exit message in an event object with a single public field.
 */
package com.ixritec.getdoll.modular.magicBall.event;

import com.ixritec.getdoll.modular.mpush.message.custom.MagicBallIORoomConnectionMessage;

//  进出房间
public class MagicBallRoomResultEvent {
    public MagicBallIORoomConnectionMessage roomMessage;

    public MagicBallRoomResultEvent(MagicBallIORoomConnectionMessage roomMessage) {
        this.roomMessage = roomMessage;
    }
}
