/*
 * Decodes packets into PersonExtendConnectionMessage objects, converts each one through
 * messageToResult and reports the result to the listener's personExtendResult callback from
 * ClientConfig.I. The unconverted message is then logged at warning level.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.PersonExtendConnectionMessage;

public class PersonExtendHandler extends BaseMessageHandler<PersonExtendConnectionMessage> {

    /**
     * Obtained from ClientConfig.I once, when this handler is created.
     */
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public PersonExtendConnectionMessage decode(Packet packet, Connection connection) {
        return new PersonExtendConnectionMessage(packet, connection);
    }

    @Override
    public void handle(PersonExtendConnectionMessage message) {
        // Runs before logging, so a null message or a listener exception leaves nothing in the
        // log.
        ClientConfig.I.getClientListener().personExtendResult(message.messageToResult());
        logger.w(">>> receive PersonExtendHandler message=%s", message);
    }
}
