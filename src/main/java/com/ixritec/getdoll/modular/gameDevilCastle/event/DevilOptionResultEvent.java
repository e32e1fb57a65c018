/*
 * Carries one game-operate connection message as a typed event; the public field holds the
 * constructor's reference, not a copy.
 */
package com.ixritec.getdoll.modular.gameDevilCastle.event;

import com.ixritec.getdoll.modular.mpush.message.custom.DevilGameOperateConnectionMessage;

public class DevilOptionResultEvent {
    public DevilGameOperateConnectionMessage optionReMessage;

    public DevilOptionResultEvent(DevilGameOperateConnectionMessage optionReMessage) {
        this.optionReMessage = optionReMessage;
    }
}
