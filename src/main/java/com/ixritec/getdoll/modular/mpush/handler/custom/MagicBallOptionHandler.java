/*
 * Turns each packet and connection into a MagicBallOperateConnectionMessage and sends it,
 * unconverted, to the listener's magicBallOptionResult callback. Unlike the devil game option
 * handler, it logs every message without filtering.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.MagicBallOperateConnectionMessage;

public class MagicBallOptionHandler extends BaseMessageHandler<MagicBallOperateConnectionMessage> {
    /**
     * Captured once from ClientConfig.I at construction.
     */
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public MagicBallOperateConnectionMessage decode(Packet packet, Connection connection) {
        return new MagicBallOperateConnectionMessage(packet, connection);
    }

    @Override
    public void handle(MagicBallOperateConnectionMessage message) {
        // Runs before logging; a throw from the listener means this message is not logged.
        ClientConfig.I.getClientListener().magicBallOptionResult(message);
        logger.w(">>> receive MagicBallOptionHandler message=%s", message);
    }
}
