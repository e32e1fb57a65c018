/*
 * Wraps each packet as an OptionConnectionMessage, converts it with messageToResult and passes the
 * result to onReceiveOptionMachine. It shares that callback with MultiOptionMachineHandler and
 * PushCoinOptionMachineHandler, then logs the original message.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.OptionConnectionMessage;

public class OptionMachineHandler extends BaseMessageHandler<OptionConnectionMessage> {
    /**
     * Taken from ClientConfig.I once, at construction, and reused for every message.
     */
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public OptionConnectionMessage decode(Packet packet, Connection connection) {
        return new OptionConnectionMessage(packet, connection);
    }

    @Override
    public void handle(OptionConnectionMessage message) {
        // If the conversion or the listener throws, logging below is skipped.
        ClientConfig.I.getClientListener().onReceiveOptionMachine(message.messageToResult());
        logger.w(">>> receive OptionMachineHandler message=%s", message);
    }
}
