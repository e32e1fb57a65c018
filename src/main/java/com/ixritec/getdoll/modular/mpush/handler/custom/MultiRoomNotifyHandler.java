/*
 * Decodes packets as MultiRoomNotifyConnectionMessage and delivers the messageToResult value to
 * roomNotify. EggRoomSendBarrageHandler and PushCoinRoomNotifyHandler feed that same listener
 * callback. The original message is logged afterwards.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.MultiRoomNotifyConnectionMessage;

public class MultiRoomNotifyHandler extends BaseMessageHandler<MultiRoomNotifyConnectionMessage> {
    /**
     * Captured from ClientConfig.I once, at construction.
     */
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public MultiRoomNotifyConnectionMessage decode(Packet packet, Connection connection) {
        return new MultiRoomNotifyConnectionMessage(packet, connection);
    }

    @Override
    public void handle(MultiRoomNotifyConnectionMessage message) {
        // The message is dereferenced here, so a null message throws before the listener or logger
        // runs.
        ClientConfig.I.getClientListener().roomNotify(message.messageToResult());
        logger.w(">>> receive MultiRoomNotifyHandler message=%s", message);
    }
}
