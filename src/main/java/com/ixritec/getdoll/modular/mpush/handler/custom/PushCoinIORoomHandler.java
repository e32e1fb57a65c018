/*
 * Decodes packets into PushCoinRoomResultConnectionMessage objects and converts each one with
 * messageToResult. The result goes to inOrOutRoomResult, the callback IORoomHandler and
 * MultiIORoomHandler also use, and the original message is logged at warning level.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.PushCoinRoomResultConnectionMessage;

public class PushCoinIORoomHandler extends BaseMessageHandler<PushCoinRoomResultConnectionMessage> {

    /**
     * Captured once from ClientConfig.I when the handler is constructed.
     */
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public PushCoinRoomResultConnectionMessage decode(Packet packet, Connection connection) {
        return new PushCoinRoomResultConnectionMessage(packet, connection);
    }

    @Override
    public void handle(PushCoinRoomResultConnectionMessage message) {
        // A null message fails at messageToResult, before the listener call and the log line.
        ClientConfig.I.getClientListener().inOrOutRoomResult(message.messageToResult());
        logger.w(">>> receive PushCoinIORoomHandler message=%s", message);
    }
}
