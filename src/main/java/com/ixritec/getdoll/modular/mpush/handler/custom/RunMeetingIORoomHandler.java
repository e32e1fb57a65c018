/*
 * Forwards the reply to entering or leaving a meeting room. decode builds a
 * RunMeetingRoomResultConnectionMessage, and handle passes that message as is to the listener's
 * inOrRunMeetingRoomResult.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.RunMeetingRoomResultConnectionMessage;

/**
 * RUN_MEETING_IO_ROOM result: passed on to inOrRunMeetingRoomResult.
 */
public class RunMeetingIORoomHandler extends BaseMessageHandler<RunMeetingRoomResultConnectionMessage> {
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public RunMeetingRoomResultConnectionMessage decode(Packet packet, Connection connection) {
        return new RunMeetingRoomResultConnectionMessage(packet, connection);
    }

    @Override
    public void handle(RunMeetingRoomResultConnectionMessage message) {
        // No conversion step happens here, unlike the room handlers. The listener gets the decoded
        // message itself, and an exception it throws prevents the log below.
        ClientConfig.I.getClientListener().inOrRunMeetingRoomResult(message);
        logger.w(">>> receive RunMeetingIORoomHandler message=%s", message);
    }
}
