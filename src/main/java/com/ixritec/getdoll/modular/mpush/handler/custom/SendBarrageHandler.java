package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.SendBarrageConnectionMessage;

/**
 * BARRAGE_MESSAGE echoed by the server for a single room. Like the multi-room barrage it is only
 * logged; room chat reaches the screen as ROOM_NOTIFY.
 */
public class SendBarrageHandler extends BaseMessageHandler<SendBarrageConnectionMessage> {
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public SendBarrageConnectionMessage decode(Packet packet, Connection connection) {
        return new SendBarrageConnectionMessage(packet, connection);
    }

    @Override
    public void handle(SendBarrageConnectionMessage message) {
        logger.w(">>> receive SendBarrageHandler message=%s", message);
    }
}
