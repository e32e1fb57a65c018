/*
 * Decodes packets into MultiSendBarrageConnectionMessage objects, but handle only logs them.
 * Unlike the other handlers, it calls no listener callback, so this message type never reaches the
 * client listener.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.MultiSendBarrageConnectionMessage;

public class MultiSendBarrageHandler extends BaseMessageHandler<MultiSendBarrageConnectionMessage> {
    /**
     * Read once from ClientConfig.I when the handler is constructed.
     */
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public MultiSendBarrageConnectionMessage decode(Packet packet, Connection connection) {
        return new MultiSendBarrageConnectionMessage(packet, connection);
    }

    @Override
    public void handle(MultiSendBarrageConnectionMessage message) {
        // This warning-level log line is the only thing handle does with the message; a null
        // message is logged without error.
        logger.w(">>> receive MultiSendBarrageHandler message=%s", message);
    }
}
