/*
 * Turns each incoming packet and its connection into a DevilBarrageConnectionMessage, then hands
 * that message object, unconverted, to the devilRoomNotify callback of the client listener held by
 * ClientConfig.I and logs it at warning level.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.DevilBarrageConnectionMessage;

public class DevilBarrageHandler extends BaseMessageHandler<DevilBarrageConnectionMessage> {
    /**
     * Read from ClientConfig.I once, when this handler object is created; the logger set there at
     * that moment serves every later message.
     */
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public DevilBarrageConnectionMessage decode(Packet packet, Connection connection) {
        return new DevilBarrageConnectionMessage(packet, connection);
    }

    @Override
    public void handle(DevilBarrageConnectionMessage message) {
        // The listener runs before logging, so an exception thrown from devilRoomNotify means no
        // log line is written for this message.
        ClientConfig.I.getClientListener().devilRoomNotify(message);
        logger.w(">>> receive DevilBarrageHandler message=%s", message);
    }
}
