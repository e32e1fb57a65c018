/*
 * Forwards the result of a meeting option request. decode builds a
 * RunMeetingOptionReConnectionMessage, and handle passes that message unchanged to the listener's
 * runMeetingOptionResult.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.RunMeetingOptionReConnectionMessage;

/**
 * RUN_MEETING_OPTION result: passed on to runMeetingOptionResult.
 */
public class RunMeetingOptionHandler extends BaseMessageHandler<RunMeetingOptionReConnectionMessage> {
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public RunMeetingOptionReConnectionMessage decode(Packet packet, Connection connection) {
        return new RunMeetingOptionReConnectionMessage(packet, connection);
    }

    @Override
    public void handle(RunMeetingOptionReConnectionMessage message) {
        // The listener receives the decoded message object, not a converted result. The call
        // precedes the log, so a throwing listener leaves no log entry.
        ClientConfig.I.getClientListener().runMeetingOptionResult(message);
        logger.w(">>> receive RunMeetingOptionHandler message=%s", message);
    }
}
