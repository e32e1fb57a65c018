/*
 * Wraps packets as MultiOptionConnectionMessage and passes the messageToResult value to
 * onReceiveOptionMachine. OptionMachineHandler and PushCoinOptionMachineHandler call that same
 * listener callback, so the listener receives all three kinds through one method.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.MultiOptionConnectionMessage;

public class MultiOptionMachineHandler extends BaseMessageHandler<MultiOptionConnectionMessage> {
    /**
     * Obtained from ClientConfig.I once, at construction.
     */
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public MultiOptionConnectionMessage decode(Packet packet, Connection connection) {
        return new MultiOptionConnectionMessage(packet, connection);
    }

    @Override
    public void handle(MultiOptionConnectionMessage message) {
        // Conversion and delivery happen before logging; if either throws, no log line is written.
        ClientConfig.I.getClientListener().onReceiveOptionMachine(message.messageToResult());
        logger.w(">>> receive MultiOptionMachineHandler message=%s", message);
    }
}
