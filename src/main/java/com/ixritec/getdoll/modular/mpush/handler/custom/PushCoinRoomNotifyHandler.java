/*
 * Decodes packets as PushCoinRoomNotifyConnectionMessage and gives the messageToResult value to
 * roomNotify. EggRoomSendBarrageHandler and MultiRoomNotifyHandler feed that same callback. The
 * original message is logged afterwards at warning level.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.PushCoinRoomNotifyConnectionMessage;

public class PushCoinRoomNotifyHandler extends BaseMessageHandler<PushCoinRoomNotifyConnectionMessage> {
    /**
     * Fetched once from ClientConfig.I when this handler object is created.
     */
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public PushCoinRoomNotifyConnectionMessage decode(Packet packet, Connection connection) {
        return new PushCoinRoomNotifyConnectionMessage(packet, connection);
    }

    @Override
    public void handle(PushCoinRoomNotifyConnectionMessage message) {
        // The message is dereferenced here, so a null message throws before the listener or the
        // log is reached.
        ClientConfig.I.getClientListener().roomNotify(message.messageToResult());
        logger.w(">>> receive PushCoinRoomNotifyHandler message=%s", message);
    }
}
