/*
 * Turns a server OK reply into a listener callback. decode wraps the packet, and handle picks the
 * callback from the command number the OK carries.
 */
package com.ixritec.getdoll.modular.mpush.handler;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.message.OkConnectionMessage;

/**
 * Reports an accepted BIND or UNBIND to the listener.
 */
public final class OkMessageHandler extends BaseMessageHandler<OkConnectionMessage> {
  private final Logger logger = ClientConfig.I.getLogger();

  @Override
  public OkConnectionMessage decode(Packet packet, Connection connection) {
    return new OkConnectionMessage(packet, connection);
  }

  @Override
  public void handle(OkConnectionMessage message) {
    logger.w(">>> receive ok message=%s", message);
    // message.cmd is compared with the command numbers of BIND and UNBIND. An OK for any other
    // command is only logged.
    if (message.cmd == Command.BIND.cmd) {
      // The bound user comes from the session context, not from the reply, so this reports
      // whatever user the context holds when the OK arrives.
      ClientConfig.I.getClientListener().onBind(true, message.getConnection().getSessionContext().bindUser);
    } else if (message.cmd == Command.UNBIND.cmd) {
      ClientConfig.I.getClientListener().onUnbind(true, null);
    }
  }
}
