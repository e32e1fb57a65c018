/*
 * Decodes packets into MultiRoomResultConnectionMessage objects and converts each one with
 * messageToResult. The result goes to inOrOutRoomResult, the same callback IORoomHandler and
 * PushCoinIORoomHandler call, and the original message is logged.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.MultiRoomResultConnectionMessage;

public class MultiIORoomHandler extends BaseMessageHandler<MultiRoomResultConnectionMessage> {

    /**
     * Read once from ClientConfig.I when the handler is built.
     */
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public MultiRoomResultConnectionMessage decode(Packet packet, Connection connection) {
        return new MultiRoomResultConnectionMessage(packet, connection);
    }

    @Override
    public void handle(MultiRoomResultConnectionMessage message) {
        // A null message fails at messageToResult, before the listener or the log is reached.
        ClientConfig.I.getClientListener().inOrOutRoomResult(message.messageToResult());
        logger.w(">>> receive MultiIORoomHandler message=%s", message);
    }
}
