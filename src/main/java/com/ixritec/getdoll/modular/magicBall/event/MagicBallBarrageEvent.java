/*
 * Wraps a magic ball barrage message received over the websocket in an event object that holds it
 * in one public field.
 */
package com.ixritec.getdoll.modular.magicBall.event;

import com.ixritec.getdoll.modular.mpush.message.custom.MagicBallBarrageConnectionMessage;

//  websocket 弹幕
public class MagicBallBarrageEvent {
    //    弹幕
    public MagicBallBarrageConnectionMessage barrageMessage;

    public MagicBallBarrageEvent(MagicBallBarrageConnectionMessage barrageMessage) {
        this.barrageMessage = barrageMessage;
    }
}
