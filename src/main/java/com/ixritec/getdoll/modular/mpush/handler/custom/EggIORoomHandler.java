/*
 * Builds a GashaponRoomResultConnectionMessage from each packet and connection and forwards it
 * unchanged to the listener's inOrOutEggRoomResult callback, then logs it. The class name says
 * egg, but the message type it decodes is the gashapon room result.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.GashaponRoomResultConnectionMessage;

public class EggIORoomHandler extends BaseMessageHandler<GashaponRoomResultConnectionMessage> {

    /**
     * Fetched once from ClientConfig.I when the handler is constructed.
     */
    private final Logger logger = ClientConfig.I.getLogger();


    @Override
    public GashaponRoomResultConnectionMessage decode(Packet packet, Connection connection) {
        return new GashaponRoomResultConnectionMessage(packet, connection);
    }

    @Override
    public void handle(GashaponRoomResultConnectionMessage message) {
        // IORoomHandler converts its message with messageToResult first; this handler passes the
        // raw message object instead.
        ClientConfig.I.getClientListener().inOrOutEggRoomResult(message);
        logger.w(">>> receive EggIORoomHandler message=%s", message);
    }
}
