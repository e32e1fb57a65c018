/*
 * Decodes packets into RoomResultConnectionMessage objects and converts each one with
 * messageToResult. The result goes to inOrOutRoomResult, a callback shared with MultiIORoomHandler
 * and PushCoinIORoomHandler, and the log line shows the unconverted message.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.RoomResultConnectionMessage;

public class IORoomHandler extends BaseMessageHandler<RoomResultConnectionMessage> {

    /**
     * Read once from ClientConfig.I when this handler is built.
     */
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public RoomResultConnectionMessage decode(Packet packet, Connection connection) {
        return new RoomResultConnectionMessage(packet, connection);
    }

    @Override
    public void handle(RoomResultConnectionMessage message) {
        // Conversion and the callback both happen before logging; a null message or a listener
        // exception leaves nothing logged.
        ClientConfig.I.getClientListener().inOrOutRoomResult(message.messageToResult());
        logger.w(">>> receive IORoomHandler message=%s", message);
    }
}
