/*
 * Wraps one barrage connection message as a typed event; the constructor keeps the reference
 * itself, not a copy.
 */
package com.ixritec.getdoll.modular.gameDevilCastle.event;

import com.ixritec.getdoll.modular.mpush.message.custom.DevilBarrageConnectionMessage;

public class DevilBarrageEvent {

    public DevilBarrageConnectionMessage barrageMessage;

    public DevilBarrageEvent(DevilBarrageConnectionMessage barrageMessage) {
        this.barrageMessage = barrageMessage;
    }
}
