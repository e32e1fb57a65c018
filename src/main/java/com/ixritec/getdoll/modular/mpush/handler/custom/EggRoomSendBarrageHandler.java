/*
 * Decodes packets as SendEggBarrageConnectionMessage. It delivers the value returned by
 * messageToResult to the listener's roomNotify callback, the same callback MultiRoomNotifyHandler
 * and PushCoinRoomNotifyHandler use, and then logs the original message.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.SendEggBarrageConnectionMessage;

public class EggRoomSendBarrageHandler extends BaseMessageHandler<SendEggBarrageConnectionMessage> {
    /**
     * Captured once from ClientConfig.I at construction.
     */
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public SendEggBarrageConnectionMessage decode(Packet packet, Connection connection) {
        return new SendEggBarrageConnectionMessage(packet, connection);
    }

    @Override
    public void handle(SendEggBarrageConnectionMessage message) {
        // message is dereferenced here, so a null message throws before anything is logged.
        ClientConfig.I.getClientListener().roomNotify(message.messageToResult());
        logger.w(">>> receive EggRoomSendBarrageHandler message=%s", message);
    }
}
