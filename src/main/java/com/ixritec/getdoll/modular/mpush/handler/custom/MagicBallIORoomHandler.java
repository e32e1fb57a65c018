/*
 * Decodes packets into MagicBallIORoomConnectionMessage objects and reports each one unconverted
 * to the listener's ioMagicBallRoomResult callback held by ClientConfig.I, then logs it at warning
 * level.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.MagicBallIORoomConnectionMessage;

public class MagicBallIORoomHandler extends BaseMessageHandler<MagicBallIORoomConnectionMessage> {
    /**
     * Taken from ClientConfig.I once, when the handler object is created.
     */
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public MagicBallIORoomConnectionMessage decode(Packet packet, Connection connection) {
        return new MagicBallIORoomConnectionMessage(packet, connection);
    }

    @Override
    public void handle(MagicBallIORoomConnectionMessage message) {
        // The listener is notified before logging, so a listener exception suppresses the log
        // line.
        ClientConfig.I.getClientListener().ioMagicBallRoomResult(message);
        logger.w(">>> receive MagicBallIORoomHandler message=%s", message);
    }
}
