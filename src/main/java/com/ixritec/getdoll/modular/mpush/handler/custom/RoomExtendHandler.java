/*
 * Forwards the server's room extend result. decode builds a RoomExtendConnectionMessage from the
 * packet. handle converts it with messageToResult and hands the result to the client listener
 * obtained from ClientConfig.I.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.RoomExtendConnectionMessage;

/**
 * ROOM_EXTEND result of a single room (hold and protect): passed on to roomExtendResult.
 */
public class RoomExtendHandler extends BaseMessageHandler<RoomExtendConnectionMessage> {
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public RoomExtendConnectionMessage decode(Packet packet, Connection connection) {
        return new RoomExtendConnectionMessage(packet, connection);
    }

    @Override
    public void handle(RoomExtendConnectionMessage message) {
        // The conversion and the listener call run before the log line, so an exception from
        // messageToResult or roomExtendResult skips the log.
        ClientConfig.I.getClientListener().roomExtendResult(message.messageToResult());
        logger.w(">>> receive RoomExtendHandler message=%s", message);
    }
}
