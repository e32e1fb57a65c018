/*
 * Decodes packets into EggOptionReConnectionMessage objects and reports each one, unconverted, to
 * the client listener's eggRoomOptionResult callback, then logs the message at warning level.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.EggOptionReConnectionMessage;

public class EggRoomOptionHandler extends BaseMessageHandler<EggOptionReConnectionMessage> {

    /**
     * Obtained from ClientConfig.I once, when the handler is created.
     */
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public EggOptionReConnectionMessage decode(Packet packet, Connection connection) {
        return new EggOptionReConnectionMessage(packet, connection);
    }

    @Override
    public void handle(EggOptionReConnectionMessage message) {
        // The listener is notified before logging, so a throw here skips the log line.
        ClientConfig.I.getClientListener().eggRoomOptionResult(message);
        logger.w(">>> receive EggRoomOptionHandler message=%s", message);
    }
}
