/*
 * Wraps each incoming packet as a MagicBallBarrageConnectionMessage and passes the message object,
 * without conversion, to the listener's magicBallRoomNotify callback from ClientConfig.I, then
 * records it in the log at warning level.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.MagicBallBarrageConnectionMessage;

public class MagicBallBarrageHandler extends BaseMessageHandler<MagicBallBarrageConnectionMessage> {
    /**
     * Fetched from ClientConfig.I once, at construction, and used for every message.
     */
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public MagicBallBarrageConnectionMessage decode(Packet packet, Connection connection) {
        return new MagicBallBarrageConnectionMessage(packet, connection);
    }

    @Override
    public void handle(MagicBallBarrageConnectionMessage message) {
        // The callback runs first; if it throws, the message is never logged.
        ClientConfig.I.getClientListener().magicBallRoomNotify(message);
        logger.w(">>> receive MagicBallBarrageHandler message=%s", message);
    }
}
