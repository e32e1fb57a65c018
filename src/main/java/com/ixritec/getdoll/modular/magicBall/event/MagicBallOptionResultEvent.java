/*
 * Wraps a magic ball operate message from the websocket, which carries an operation result, in an
 * event with one public field.
 */
package com.ixritec.getdoll.modular.magicBall.event;

import com.ixritec.getdoll.modular.mpush.message.custom.MagicBallOperateConnectionMessage;

//  websocket 操作结果
public class MagicBallOptionResultEvent {
    public MagicBallOperateConnectionMessage optionReMessage;

    public MagicBallOptionResultEvent(MagicBallOperateConnectionMessage optionReMessage) {
        this.optionReMessage = optionReMessage;
    }
}
