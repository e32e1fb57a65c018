/*
 * Wraps each incoming packet as a DevilGameOperateConnectionMessage and reports it to the
 * listener's devilOptionResult callback. Unlike its sibling handlers, it logs only some messages,
 * filtered on the message's operate field.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.DevilGameOperateConnectionMessage;

public class DevilGameOptionHandler extends BaseMessageHandler<DevilGameOperateConnectionMessage> {
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public DevilGameOperateConnectionMessage decode(Packet packet, Connection connection) {
        return new DevilGameOperateConnectionMessage(packet, connection);
    }

    @Override
    public void handle(DevilGameOperateConnectionMessage message) {
        // The listener receives every message, even a null one, before the log filter below is
        // checked.
        ClientConfig.I.getClientListener().devilOptionResult(message);
        // A null message or one whose operate is not 2 is logged: operate 1 is written, operate 2
        // is skipped. The null test comes first, so reading operate cannot fail.
        if (message == null || message.operate != 2) {
            logger.w(">>> receive DevilGameOptionHandler message=%s", message);
        }
    }
}
