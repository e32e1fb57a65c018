/*
 * Decodes each packet into a DevilIORoomConnectionMessage and passes the message itself to the
 * ioDevilRoomResult callback of the listener from ClientConfig.I, then logs it at warning level.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.DevilIORoomConnectionMessage;

public class DevilIORoomHandler extends BaseMessageHandler<DevilIORoomConnectionMessage> {
    /**
     * Taken from ClientConfig.I once, at construction, and reused for all messages.
     */
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public DevilIORoomConnectionMessage decode(Packet packet, Connection connection) {
        return new DevilIORoomConnectionMessage(packet, connection);
    }

    @Override
    public void handle(DevilIORoomConnectionMessage message) {
        // Called before logging, so a listener exception stops the log line for this message.
        ClientConfig.I.getClientListener().ioDevilRoomResult(message);
        logger.w(">>> receive DevilIORoomHandler message=%s", message);
    }
}
