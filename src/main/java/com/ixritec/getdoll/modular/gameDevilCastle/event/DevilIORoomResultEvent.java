/*
 * Carries one room connection message as a typed event, holding the given reference rather than a
 * copy.
 */
package com.ixritec.getdoll.modular.gameDevilCastle.event;

import com.ixritec.getdoll.modular.mpush.message.custom.DevilIORoomConnectionMessage;

public class DevilIORoomResultEvent {
    public DevilIORoomConnectionMessage roomMessage;

    public DevilIORoomResultEvent(DevilIORoomConnectionMessage roomMessage) {
        this.roomMessage = roomMessage;
    }
}
