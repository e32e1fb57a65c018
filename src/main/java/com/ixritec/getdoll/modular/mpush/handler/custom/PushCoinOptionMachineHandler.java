/*
 * Wraps each packet as a PushCoinOptionConnectionMessage and passes its messageToResult value to
 * onReceiveOptionMachine. OptionMachineHandler and MultiOptionMachineHandler call that same
 * callback. It then logs the unconverted message at warning level.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.PushCoinOptionConnectionMessage;

public class PushCoinOptionMachineHandler extends BaseMessageHandler<PushCoinOptionConnectionMessage> {

    /**
     * Read from ClientConfig.I once, at construction, and used for all later messages.
     */
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public PushCoinOptionConnectionMessage decode(Packet packet, Connection connection) {
        return new PushCoinOptionConnectionMessage(packet, connection);
    }

    @Override
    public void handle(PushCoinOptionConnectionMessage message) {
        // Conversion and the listener call come first; if either throws, this message is not
        // logged.
        ClientConfig.I.getClientListener().onReceiveOptionMachine(message.messageToResult());
        logger.w(">>> receive PushCoinOptionMachineHandler message=%s", message);
    }
}
