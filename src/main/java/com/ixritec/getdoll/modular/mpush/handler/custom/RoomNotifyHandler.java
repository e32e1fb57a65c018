/*
 * Forwards a room notification. decode builds a RoomNotifyMessge from the packet. handle converts
 * it with messageToResult and passes the result to the roomNotify callback of the listener from
 * ClientConfig.I.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.RoomNotifyMessge;

/**
 * ROOM_NOTIFY of a single doll room: passed on to roomNotify with roomType 0.
 */
public class RoomNotifyHandler extends BaseMessageHandler<RoomNotifyMessge> {
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public RoomNotifyMessge decode(Packet packet, Connection connection) {
        return new RoomNotifyMessge(packet, connection);
    }

    @Override
    public void handle(RoomNotifyMessge message) {
        // The callback runs before logging, so if messageToResult or roomNotify throws, the
        // message is never logged.
        ClientConfig.I.getClientListener().roomNotify(message.messageToResult());
        logger.w(">>> receive RoomNotifyHandler message=%s", message);
    }
}
