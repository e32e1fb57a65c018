/*
 * Decodes packets into MultiRoomExtendConnectionMessage objects, converts each one with
 * messageToResult and gives the result to the listener's roomExtendResult callback from
 * ClientConfig.I. It then logs the unconverted message at warning level.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.MultiRoomExtendConnectionMessage;

public class MultiRoomExtendHandler extends BaseMessageHandler<MultiRoomExtendConnectionMessage> {
    /**
     * Fetched once from ClientConfig.I when this handler is created.
     */
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public MultiRoomExtendConnectionMessage decode(Packet packet, Connection connection) {
        return new MultiRoomExtendConnectionMessage(packet, connection);
    }

    @Override
    public void handle(MultiRoomExtendConnectionMessage message) {
        // A null message or a listener exception here stops processing before the log line.
        ClientConfig.I.getClientListener().roomExtendResult(message.messageToResult());
        logger.w(">>> receive MultiRoomExtendHandler message=%s", message);
    }
}
