/*
 * Forwards a meeting barrage notice. decode builds a RunMeetingRoomNotifyConnectionMessage, and
 * handle passes that message, unconverted, to the listener's runMeetingNotifyResult.
 */
package com.ixritec.getdoll.modular.mpush.handler.custom;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.handler.BaseMessageHandler;
import com.ixritec.getdoll.modular.mpush.message.custom.RunMeetingRoomNotifyConnectionMessage;

/**
 * RUN_MEETING_BARRAGE_MESSAGE notify: passed on to runMeetingNotifyResult.
 */
public class RunMeetingBarrageHandler extends BaseMessageHandler<RunMeetingRoomNotifyConnectionMessage> {
    private final Logger logger = ClientConfig.I.getLogger();

    @Override
    public RunMeetingRoomNotifyConnectionMessage decode(Packet packet, Connection connection) {
        return new RunMeetingRoomNotifyConnectionMessage(packet, connection);
    }

    @Override
    public void handle(RunMeetingRoomNotifyConnectionMessage message) {
        // The whole decoded message goes to the listener, so the listener reads its fields
        // directly. Because the call comes before the log, a throwing listener skips the log line.
        ClientConfig.I.getClientListener().runMeetingNotifyResult(message);
        logger.w(">>> receive RunMeetingBarrageHandler message=%s", message);
    }
}
